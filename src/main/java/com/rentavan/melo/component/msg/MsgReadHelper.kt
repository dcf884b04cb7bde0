package com.rentavan.melo.component.msg

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder

/** Marks a conversation read when its screen is opened from the messages list. */
object MsgReadHelper {

    /** Clears the conversation's unread count (unreadCount: what the row showed) and recounts the total. */
    @JvmStatic
    fun markRead(account: String, sessionType: SessionTypeEnum, unreadCount: Int) {
        if (unreadCount <= 0) return
        NIMClient.getService(MsgService::class.java).clearUnreadCount(account, sessionType)
        MsgManagerHolder.getInstance().refresh()
    }
}
