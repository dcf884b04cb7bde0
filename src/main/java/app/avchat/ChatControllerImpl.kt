package app.avchat

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.databinding.ChatBinding
import chat.ChatPresenterCallback
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.rentavan.melo.R
import com.rentavan.melo.component.avchat.AvChatInputPopup
import com.rentavan.melo.component.mission.IAgoraAVChatUI
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatState
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager

/**
 * The in-call chat. While the two are talking the input bar shows; a tap opens the call's text
 * input (AvChatInputPopup), whose text is sent into the two users' private chat and listed over
 * the video, as are the other user's texts arriving in that chat. It also keeps the video views
 * of the call (the local camera, the remote user and whether their camera is off) and shows
 * short tips.
 */
class ChatControllerImpl(
    private val activity: Activity,
    private val uiType: IAgoraAVChatUI.AgoChatUIType,
    private val binding: ChatBinding
) : ChatController {
    private var callback: ChatPresenterCallback? = null
    private var nickname: String? = null
    private var inputPopup: AvChatInputPopup? = null
    private var cameraRenderer: View? = null
    private var remoteVideoUid = 0
    private var transitionState = 0
    private var chatting = false
    private val hideTip = Runnable { binding.tipView.visibility = View.GONE }

    private val incomingObserver = Observer<List<IMMessage>> { messages ->
        val peer = AvChatManager.getInstance().peerUid
        for (message in messages) {
            if (message.sessionId == peer && message.msgType == MsgTypeEnum.text) {
                addLine(nickname ?: peer, message.content)
            }
        }
    }

    init {
        binding.chatInput.setOnClickListener { openInput() }
    }

    override fun setCallback(callback: ChatPresenterCallback) {
        this.callback = callback
    }

    override fun showProfile(nickname: String, avatarUrl: String, followState: Int) {
        this.nickname = nickname
        binding.followButton.visibility = View.VISIBLE
        binding.followButton.setText(if (followState == 1) R.string.avchat_followed else R.string.avchat_follow)
    }

    override fun onCallStateChange(state: AgoraAVChatState) {
        when (state) {
            AgoraAVChatState.CHATTING -> onChatStart()
            AgoraAVChatState.ENDED -> onChatStop()
            else -> {}
        }
    }

    /** The two are talking: the chat opens and listens to the other user's texts. */
    fun onChatStart() {
        if (chatting) return
        chatting = true
        binding.chatInput.visibility = View.VISIBLE
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(incomingObserver, true)
    }

    fun onChatStop() {
        if (!chatting) return
        chatting = false
        binding.chatInput.visibility = View.GONE
        inputPopup?.dismiss()
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(incomingObserver, false)
    }

    private fun openInput() {
        if (!chatting || activity.isFinishing) return
        val popup = inputPopup ?: AvChatInputPopup(activity, object : AvChatInputPopup.InputListener {
            override fun onSoundToggled(currentState: Boolean) {
                // The popup's switch: on keeps the microphone open, off mutes it.
                AgoraManager.getInstance().setAudioMuted(!currentState)
            }

            override fun onSend(inputStr: String) {
                sendText(inputStr)
            }
        }).also { inputPopup = it }
        popup.showAt(binding.root, Gravity.BOTTOM, 0, 0, nickname)
    }

    /** Sent into the private chat with the other user of the call, and listed over the video. */
    private fun sendText(text: String) {
        val peer = AvChatManager.getInstance().peerUid ?: return
        val message = MessageBuilder.createTextMessage(peer, SessionTypeEnum.P2P, text)
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
        addLine(activity.getString(R.string.avchat_chat_me), text)
    }

    private fun addLine(name: String?, text: String?) {
        val line = TextView(activity)
        line.setTextColor(activity.resources.getColor(R.color.avchat_overlay_text, null))
        line.text = activity.getString(R.string.avchat_chat_line, name, text)
        binding.chatList.addView(line)
    }

    /** 1 shows the video of the call, any other state hides it behind the other user's cover. */
    fun setTransitionState(tranState: Int) {
        transitionState = tranState
        binding.videoContainer.visibility = if (tranState == 1) View.VISIBLE else View.INVISIBLE
    }

    fun setCameraRenderer(cameraRenderer: View) {
        this.cameraRenderer = cameraRenderer
    }

    fun setRemoteVideoUid(uid: Int) {
        remoteVideoUid = uid
    }

    /** Puts the local camera back as the call's only video. */
    fun resetCallView() {
        val renderer = cameraRenderer ?: return
        if (renderer.parent !== binding.videoContainer) {
            (renderer.parent as? android.view.ViewGroup)?.removeView(renderer)
            binding.videoContainer.removeAllViews()
            binding.videoContainer.addView(renderer)
        }
        remoteVideoUid = 0
    }

    /** Shows a tip over the call for delay seconds. */
    fun showTip(msg: String, delay: Int) {
        binding.tipView.removeCallbacks(hideTip)
        binding.tipView.text = msg
        binding.tipView.visibility = View.VISIBLE
        binding.tipView.postDelayed(hideTip, delay * 1000L)
    }

    /** The other user turned their camera off (or on again). */
    fun setRemoteMuted(uid: Int, muted: Boolean) {
        if (uid != remoteVideoUid) return
        binding.agoraAvchatCover.visibility = if (muted) View.VISIBLE else View.GONE
        if (muted) {
            showTip(activity.getString(R.string.avchat_remote_muted), 3)
        }
    }

    override fun destroy() {
        onChatStop()
        binding.tipView.removeCallbacks(hideTip)
        inputPopup = null
        callback = null
    }
}
