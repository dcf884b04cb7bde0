/*
 * Builds the URL of a game page by appending a query with the signed-in user's uid and token, an
 * app tag, the language, the version code and the client parameter. It also adds the scene and two
 * values that depend on the scene, from and data_id.
 */
package app.game.url

import account.AccountManager
import android.text.TextUtils
import params.ApiParams
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.login.helper.LoginHelper
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.game.GameStyle
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity
import game.GameProviderHolder

object GameUrlBuilder {

    private fun buildBaseQuery(gameId: Int, scene: Int) = buildString {
        append("${ApiParams.KEY_UID}=${UserLoginInfo.getInstance().uid}")
        append("&${ApiParams.KEY_TOKEN}=${UserLoginInfo.getInstance().token}")
        append("&_app=melo")
        append("&lang=${AccountManager.getInstance().language}")
        append("&version_code=${LoginHelper.getInstance().versionCode}")
        append("&${ApiParams.KEY_CLIENT_PARAM}=${AccountManager.getInstance().clientParam}")
        append("&from=${getFrom(gameId, scene)}")
        append("&source=$scene")
        append("&data_id=${getDataId(gameId, scene)}")
    }

    fun buildUrl(gameId: Int, url: String, scene: Int): String {
        val query = buildBaseQuery(gameId, scene)
        // If the url already has a query, the extra parameters are added after &, otherwise after
        // ?: "game/play" becomes "game/play?<query>" and "game/play?a=1" becomes
        // "game/play?a=1&<query>".
        return if (url.contains("?")) {
            "$url&$query"
        } else {
            "$url?$query"
        }
    }

    fun getDataId(gameId: Int, scene: Int): String {
        // IM uses the session id of an open P2PMessageActivity, or "" if none is found. Audio,
        // video and live video use the room id, falling back to the uid when no room is set. The
        // game center asks the provider, and any other scene uses the uid.
        return when (scene) {
            GameStyle.IM.type -> {
                ActivityStack.findActivityByClass(P2PMessageActivity::class.java.toString())?.let {
                    (it as P2PMessageActivity).sessionId!!
                } ?: ""
            }
            GameStyle.AUDIO.type,
            GameStyle.VIDEO.type,
            GameStyle.VIDEO_LIVE.type,
            -> {
                if (TextUtils.isEmpty(LiveRoomManager.getInstance().roomid)) {
                    UserLoginInfo.getInstance().uid.toString()
                } else {
                    LiveRoomManager.getInstance().roomid
                }
            }
            GameStyle.GAME_CENTER.type -> GameProviderHolder.instance.provider.getDataId()
            else -> UserLoginInfo.getInstance().uid.toString()
        }
    }

    fun getFrom(gameId: Int, scene: Int): String {
        // Empty when the provider has no view status for this scene and game.
        return GameProviderHolder.instance.provider.findGameViewStatus(scene, gameId)?.from ?: ""
    }
}
