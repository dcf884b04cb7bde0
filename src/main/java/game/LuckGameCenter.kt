package game

import com.rentavan.melo.component.game.utils.GameID
import com.rentavan.melo.data.bean.game.GameStyle

/** The lucky-number game of an anchor's room: the one started there, else the one the config offers. */
class LuckGameCenter private constructor() {

    private val luckNumIds = setOf(
        GameID.LuckNum.id, GameID.LuckNumNormal.id, GameID.LuckNumPro.id, GameID.LuckNumProMax.id
    )

    /** 0 when the anchor's room has no lucky-number game. */
    fun getLuckGameId(anchorId: String?): Int {
        val started = GameCenter.getInstance().gameProvider.gamesOf(anchorId)
            .firstOrNull { it.game_id in luckNumIds }
        if (started != null) return started.game_id
        return LuckNumManager.getInstance().findLuckNumGameId(GameStyle.VIDEO_LIVE.type)
    }

    companion object {
        private val instanceLazy = lazy { LuckGameCenter() }

        fun getInstance(): LuckGameCenter = instanceLazy.value
    }
}
