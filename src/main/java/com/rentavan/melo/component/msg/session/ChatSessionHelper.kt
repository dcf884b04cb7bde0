package com.rentavan.melo.component.msg.session

import android.app.Activity
import android.content.Context
import android.content.Intent
import appcontext.AppContext
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.rentavan.melo.R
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

    /** Opens the chat with account (as startChat). */
    @JvmStatic
    fun openChat(context: Context, account: String, extension: java.io.Serializable?, nickname: String?) =
        startChat(context, account, extension, nickname)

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

    /**
     * Opens the chat with one of the app's little helpers (type 1: call ratings, 3: popularity
     * score), titled title.
     */
    @JvmStatic
    fun startHelperChat(context: Context?, account: String, extension: java.io.Serializable?, title: String?, type: Int) {
        context ?: return
        val intent = Intent(context, P2PMessageActivity::class.java)
            .putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account)
            .putExtra(P2PMessageActivity.EXTRA_NICKNAME, title)
            .putExtra("helper_type", type)
        if (extension != null) intent.putExtra("extension", extension)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The line a conversation row shows for its latest message. */
    @JvmStatic
    fun getContentText(recent: RecentContact): String {
        val context = AppContext.getContext()
        return when (recent.msgType) {
            MsgTypeEnum.image -> context.getString(R.string.msg_summary_picture)
            MsgTypeEnum.audio -> context.getString(R.string.msg_summary_audio)
            MsgTypeEnum.video -> context.getString(R.string.msg_summary_video)
            else -> recent.content ?: ""
        }
    }

    /** Removes the conversation from the recent list (its messages stay). */
    @JvmStatic
    fun deleteSession(recent: RecentContact) {
        NIMClient.getService(MsgService::class.java).deleteRecentContact2(recent.contactId, recent.sessionType)
    }

    /** Opens the chat with account; type names a call the chat screen offers at once (UNKNOWN: none). */
    @JvmStatic
    fun startChat(context: Context, account: String, extension: java.io.Serializable?, nickname: String?, type: AgoraAVChatType) {
        val intent = Intent(context, P2PMessageActivity::class.java)
            .putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account)
            .putExtra(P2PMessageActivity.EXTRA_NICKNAME, nickname)
            .putExtra("chat_type", type.value)
        if (extension != null) intent.putExtra("extension", extension)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Starts a call with account from a star girl's card. */
    @JvmStatic
    fun startCall(context: Context, account: String, extension: java.io.Serializable?, nickname: String?, type: AgoraAVChatType) {
        startVideoCall(context, account, extension, nickname, type, AvChatSource.DISCOVER_EXPLORE)
    }

    /** How a one-to-one chat looks: a picture action in the input, no own background. */
    @JvmStatic
    fun getP2pCustomization(): com.rentavan.melo.thirds.nim.api.model.session.SessionCustomization =
        com.rentavan.melo.thirds.nim.api.model.session.SessionCustomization().apply {
            actions.add(com.rentavan.melo.thirds.nim.business.session.actions.ImageAction())
        }

    /** Asks for a call of the given type with account (the server checks it first, see AvChatCallDispatcher). */
    @JvmStatic
    fun startAvChat(
        context: Context,
        account: String,
        extension: java.io.Serializable?,
        nickname: String?,
        type: AgoraAVChatType,
        source: AvChatSource
    ) {
        com.rentavan.melo.component.avchat.helper.AvChatCallDispatcher.instance.callVideo(type, account, source)
    }
}
