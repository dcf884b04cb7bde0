package com.rentavan.melo.thirds.rtc.avchat.helper

import android.app.Activity
import android.content.Intent
import appcontext.AppContext
import com.rentavan.melo.component.avchat.AgoraAVChatActivity
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.data.bean.http.ImCheckResponse

/** Starts a call the server has granted (the answer of askforrealtime) and opens its screen. */
object AvChatHelper {

    /**
     * Starts the call with [uid] of [chatType] in the session the check gave ([data]); [callMode] 1 is
     * a speed-match (mission) call. The call screen opens on the current activity.
     */
    @JvmStatic
    fun startAvChat(uid: String, chatType: Int, callMode: Int, data: ImCheckResponse.CheckData, chatFrom: String?) {
        AvChatManager.getInstance().startCall(uid, chatType, data.rt_id, callMode == 1, data.price)
        val current: Activity? = ActivityStack.getCurrentActivityRef()
        val context = current ?: AppContext.getContext()
        val intent = Intent(context, AgoraAVChatActivity::class.java)
            .putExtra("to_uid", uid)
            .putExtra("nickname", data.nickname)
            .putExtra("chat_type", chatType)
            .putExtra("chat_from", chatFrom)
        if (current == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
