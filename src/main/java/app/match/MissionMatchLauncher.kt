/*
 * Opens MissionMatchActivity after a sequence of checks. MsgNavigator.canStart(4) must pass first.
 * An ongoing party call is then switched to the P2P call type, and both the room and the channel
 * are left. Next, camera and record-audio permission is requested. Only when it is granted is the
 * activity started from the current activity, with the match type and chat source as extras.
 */
package app.match

import android.content.Intent
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.rentavan.melo.thirds.rtc.avchat.helper.RtcCallController
import com.mt.sdk.core.utils.permission.PermissionResult
import com.mt.sdk.core.utils.permission.PermissionUtils
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants
import params.ApiParams
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import navigation.MsgNavigator

class MissionMatchLauncher {
    companion object {

        @JvmOverloads
        @JvmStatic
        fun startMatch(source: AvChatSource? = null) {
            // The type is passed as the string "4" and converted to Int only when it is put into
            // the intent.
            requestPermissionsAndStart("4", source)
        }

        private fun startMatchActivity(type: String?, source: AvChatSource?) {
            // If there is no current activity, nothing is started.
            ActivityStack.getCurrentActivityRef()?.let {
                val intent = Intent(it, MissionMatchActivity::class.java).apply {
                    // A non-numeric type makes toInt() throw, and a null type puts a null extra.
                    // The cast selects the Serializable overload of putExtra.
                    putExtra(ApiParams.EXTRA_TYPE, type?.toInt() as Serializable?)
                    putExtra("intent_chat_source", source?.value)
                }
                it.startActivity(intent)
            }
        }

        private fun requestPermissionsAndStart(type: String?, source: AvChatSource?) {
            if (!MsgNavigator.canStart(4)) return

            // The party call is left before permission is requested, so it is left even if
            // permission is later denied.
            if (RtcCallController.getInstance().isPartyCall) {
                RtcCallController.getInstance().notifyCallType(AgoraManager.CallType.P2P)
                LiveRoomManager.leaveRoom()
                RtcCallController.getInstance().leaveChannel()
            }

            PermissionUtils().requestPermission(
                ActivityStack.getCurrentActivityRef(),
                PermissionStrategyConstants.PER_CAMERA2RECORDAUDIO,
                object : PermissionResult {
                    override fun onGranted(granted: MutableList<String>?) {
                        startMatchActivity(type, source)
                    }

                    // On denial, no activity is started.
                    override fun onDenied(denied: MutableList<String>?) {
                    }
                }
            )
        }
    }
}
