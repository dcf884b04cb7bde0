package com.rentavan.melo.component.msg.session

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.rentavan.melo.component.avchat.AgoraAVChatActivity
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource

/** Starts a session with a user: the chat screen, or a call. */
object ChatSessionHelper {

    /** Opens the chat with account; extension (may be null) is handed to the chat screen. */
    @JvmStatic
    fun startChat(context: Context, account: String, extension: java.io.Serializable?, nickname: String?) {
        val intent = Intent(context, P2PMessageActivity::class.java)
            .putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account)
            .putExtra(P2PMessageActivity.EXTRA_NICKNAME, nickname)
        if (extension != null) intent.putExtra("extension", extension)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Starts a call of the given type with account, telling the call screen which entry started it. */
    @JvmStatic
    fun startVideoCall(
        context: Context,
        account: String,
        extension: java.io.Serializable?,
        nickname: String?,
        type: AgoraAVChatType,
        source: AvChatSource
    ) {
        val intent = Intent(context, AgoraAVChatActivity::class.java)
            .putExtra("to_uid", account)
            .putExtra("nickname", nickname)
            .putExtra("chat_type", type.value)
            .putExtra("intent_chat_source", source.value)
        if (extension != null) intent.putExtra("extension", extension)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Starts a call with account from a star girl's card. */
    @JvmStatic
    fun startCall(context: Context, account: String, extension: java.io.Serializable?, nickname: String?, type: AgoraAVChatType) {
        startVideoCall(context, account, extension, nickname, type, AvChatSource.DISCOVER_EXPLORE)
    }
}
