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

    /** True once the IM has signed the user in: the recent list can be updated. */
    fun isReady(): Boolean =
        NIMClient.getStatus() == com.netease.nimlib.sdk.StatusCode.LOGINED

    private val recentContactHandler = RecentContactHandler()

    /** Updates the conversations of the recent list. */
    fun getRecentContactHandler(): RecentContactHandler = recentContactHandler

    /** Brings a conversation's latest state to the IM's recent list and to its observers (the messages tab). */
    class RecentContactHandler {
        fun updateRecentContact(recent: com.netease.nimlib.sdk.msg.model.RecentContact) {
            NIMClient.getService(MsgService::class.java).updateRecentAndNotify(recent)
        }
    }
}
