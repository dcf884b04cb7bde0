package calling

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.AvChatCallGuard
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.data.bean.http.ImCheckResponse
import com.rentavan.melo.thirds.rtc.RtcType
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.rentavan.melo.thirds.rtc.avchat.helper.CallStateListener
import com.rentavan.melo.thirds.rtc.avchat.helper.RtcCallController

/**
 * The ringing of a call the user places, after the server allowed it (data: its session, price and
 * RTC channel). It records the call and joins the call's RTC channel; once the channel answers,
 * the dialog closes and the call screen opens. Cancel ends the call and counts as an own cancel
 * for the call guard.
 */
class AvChatCallingDialog(
    private val activity: Activity,
    private val toUid: String,
    private val chatType: AgoraAVChatType,
    private val data: ImCheckResponse.CheckData
) : Dialog(activity) {

    private var ringing = false

    /** Held here: RtcCallController keeps its listener only weakly. */
    private val callListener = object : CallStateListener {
        override fun onCallTypeChanged(callType: AgoraManager.CallType) {}
        override fun onCallReady() {}
        override fun onCallDetached() {}

        override fun onCallError(errCode: Int) {
            if (!ringing) return
            ringing = false
            dismiss()
            AvChatManager.getInstance().hangup(false, AvHangupType.HANGUP_JOIN_CHANNEL_FAIL)
        }

        override fun onCallConnected() {
            if (!ringing) return
            ringing = false
            dismiss()
            AvChatManager.getInstance().onCallConnected(data.chat_from)
            ChatSessionHelper.startVideoCall(
                activity, toUid, null, data.nickname, chatType,
                AvChatSource.values().firstOrNull { it.value == data.chat_from } ?: AvChatSource.UNKNOWN
            )
        }
    }

    init {
        setContentView(R.layout.dialog_avchat_calling)
        setCancelable(false)
        findViewById<TextView>(R.id.avchat_calling_name).text =
            activity.getString(R.string.avchat_calling, data.nickname ?: toUid)
        findViewById<TextView>(R.id.avchat_calling_cancel).setOnClickListener { cancelCall() }
    }

    /**
     * Shows the ringing and starts the call (matchCall: a quick match's or speed-match mission's);
     * the channel is joined right after the dialog shows.
     */
    @JvmOverloads
    fun showCalling(matchCall: Boolean = false) {
        show()
        ringing = true
        AvChatManager.getInstance().startCall(toUid, chatType.value, data.rt_id, matchCall, data.price)
        Handler(Looper.getMainLooper()).post {
            if (!ringing) return@post
            val controller = RtcCallController.getInstance()
            controller.setListener(callListener)
            val media = if (chatType == AgoraAVChatType.AUDIO) AgoraManager.CallMediaType.AUDIO else AgoraManager.CallMediaType.VIDEO
            controller.startCall(RtcType.Agora, AgoraManager.CallType.P2P, media, data.rtc)
        }
    }

    /** The caller gives up before the answer. */
    private fun cancelCall() {
        if (!ringing) return
        ringing = false
        AvChatCallGuard.recordOwnCancel()
        dismiss()
        AvChatManager.getInstance().hangup(true, AvHangupType.HANGUP_CALL_DIALOG)
    }
}
