package app.avchat

import android.view.View
import app.databinding.ChatBinding
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatState

/**
 * Shows the ringing hint while the call waits for an answer and hides it once the two are
 * talking or the call has ended.
 */
class CallStateHandler(private val binding: ChatBinding) {

    fun onCallStateChange(state: AgoraAVChatState) {
        val ringing = state == AgoraAVChatState.OUTGOING_VIDEO_CALLING ||
            state == AgoraAVChatState.INCOMING_VIDEO_CALLING
        binding.callingHint.visibility = if (ringing) View.VISIBLE else View.GONE
    }

    /** Back to the state of a call that has just been placed. */
    fun resetCallState() {
        binding.callingHint.visibility = View.VISIBLE
    }
}
