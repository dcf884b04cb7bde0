package com.rentavan.melo.component.msg.newmsg.manager

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService

/** The messages' unread count of the signed-in user, read again from the IM service by refresh. */
class MsgManagerHolder private constructor() {

    @Volatile
    var unreadCount: Int = 0
        private set

    fun refresh() {
        val contacts = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        unreadCount = contacts?.sumOf { it.unreadCount } ?: 0
    }

    companion object {
        private val instance = MsgManagerHolder()

        @JvmStatic
        fun getInstance(): MsgManagerHolder = instance
    }
}
