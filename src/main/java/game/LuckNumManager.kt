/*
 * Chooses the lucky-number game variant that applies, checking ProMax, then Pro, then Normal, then
 * plain LuckNum, and taking the first that matches. findLuckNumGameId asks the shared game
 * provider for a view status in a scene. getGameId first looks in the shared GameStore for the
 * room and then falls back to the video-live scene. Both return 0 when no variant matches.
 */
package game

import com.rentavan.melo.component.game.utils.GameID
import kotlin.lazy

class LuckNumManager private constructor(){
    var luckNum = 0

    companion object {
        private val instanceLazy = lazy {
            LuckNumManager()
        }
        fun getInstance(): LuckNumManager     = instanceLazy.value
    }

    /**
     * Returns 0 when the provider has no status for any of the four variants in this scene.
     */
    fun findLuckNumGameId(scene: Int): Int {
        var gameId = 0
        if(GameProviderHolder.instance.provider.findGameViewStatus(scene,  GameID.LuckNumProMax.id)!=null){
            gameId = GameID.LuckNumProMax.id
        }else if(GameProviderHolder.instance.provider.findGameViewStatus(scene, GameID.LuckNumPro.id)!=null){
            gameId = GameID.LuckNumPro.id
        }else if(GameProviderHolder.instance.provider.findGameViewStatus(scene, GameID.LuckNumNormal.id)!=null){
            gameId = GameID.LuckNumNormal.id
        }else if(GameProviderHolder.instance.provider.findGameViewStatus(scene, GameID.LuckNum.id)!=null){
            gameId = GameID.LuckNum.id
        }
        return gameId
    }

    /** The lucky-number variant of a room: the one last opened there, else the one the live room config offers. */
    fun getGameId(roomId: String?): Int {
        val store = GameProviderHolder.instance.gameStore
        // The order matches findLuckNumGameId, so a room with several variants recorded resolves
        // to the highest one.
        for (id in intArrayOf(GameID.LuckNumProMax.id, GameID.LuckNumPro.id, GameID.LuckNumNormal.id, GameID.LuckNum.id)) {
            if (store.getGameStatus(roomId, id) != null) return id
        }
        return findLuckNumGameId(com.rentavan.melo.data.bean.game.GameStyle.VIDEO_LIVE.type)
    }
}
