package game

import com.rentavan.melo.data.bean.game.GameViewStatus

/**
 * The games opened in live rooms: the last game opened, and for each room the games opened there
 * with how they show (their view status from the games config).
 */
class GameStore {
    private val statusByRoom = HashMap<String, HashMap<Int, GameViewStatus>>()

    var lastGameId: Int = 0
        private set

    fun put(roomId: String?, status: GameViewStatus) {
        lastGameId = status.game_id
        if (roomId.isNullOrEmpty()) return
        statusByRoom.getOrPut(roomId) { HashMap() }[status.game_id] = status
    }

    fun getGameStatus(roomId: String?, gameId: Int): GameViewStatus? {
        if (roomId.isNullOrEmpty()) return null
        return statusByRoom[roomId]?.get(gameId)
    }

    fun clear() {
        statusByRoom.clear()
        lastGameId = 0
    }
}
