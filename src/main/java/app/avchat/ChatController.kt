package app.avchat

import chat.ChatPresenterCallback
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatState

/** The in-call chat over the video: the other user's follow state, the messages and the input. */
interface ChatController {
    fun setCallback(callback: ChatPresenterCallback)

    fun showProfile(nickname: String, avatarUrl: String, followState: Int)

    fun onCallStateChange(state: AgoraAVChatState)

    fun destroy()
}
