package game

import com.rentavan.melo.component.game.provider.GameHandlerProviderImp
import com.rentavan.melo.data.bean.game.GameStyle
import com.rentavan.melo.data.bean.game.GameViewStatus

/** The games of a live room: starting one for the room's anchor and opening its page. */
class GameCenter private constructor() {

    val gameProvider: RoomGameProvider = RoomGameProvider(GameProviderHolder.instance.provider)

    class RoomGameProvider(private val provider: GameHandlerProviderImp) {
        /** anchor uid -> game id -> the game started in the anchor's room */
        private val gamesByAnchor = HashMap<String, HashMap<Int, GameViewStatus>>()
        private var pendingRoomId: String? = null

        fun startGame(gameId: Int, roomId: String?, anchorId: String?) {
            startGameWithStyle(gameId, roomId, anchorId, GameStyle.VIDEO_LIVE.type)
        }

        /** Finds the game in the games config for the scene (style) and records it for the room and anchor. */
        fun startGameWithStyle(gameId: Int, roomId: String?, anchorId: String?, style: Int) {
            val status = provider.findGameViewStatus(style, gameId)
                ?: provider.findGameViewStatus(GameStyle.VIDEO_LIVE.type, gameId)
                ?: return
            provider.setGameId(gameId)
            pendingRoomId = roomId
            GameProviderHolder.instance.gameStore.put(roomId, status)
            if (!anchorId.isNullOrEmpty()) {
                gamesByAnchor.getOrPut(anchorId) { HashMap() }[gameId] = status
            }
        }

        fun findGame(anchorId: String?, gameId: Int): GameViewStatus? {
            if (anchorId.isNullOrEmpty()) return null
            return gamesByAnchor[anchorId]?.get(gameId)
        }

        /** The games started for an anchor's room. */
        fun gamesOf(anchorId: String?): Collection<GameViewStatus> {
            if (anchorId.isNullOrEmpty()) return emptyList()
            return gamesByAnchor[anchorId]?.values ?: emptyList()
        }

        /** Opens a started game's page over the room (live room scene first, then the game center). */
        fun openGame(gameId: Int): Boolean {
            return provider.startGame(gameId, pendingRoomId, GameStyle.VIDEO_LIVE.type, GameStyle.GAME_CENTER.type)
        }
    }

    companion object {
        private val instanceLazy = lazy { GameCenter() }

        fun getInstance(): GameCenter = instanceLazy.value
    }
}
