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
        notifyListeners()
    }

    companion object {
        private val instance = MsgManagerHolder()

        @JvmStatic
        fun getInstance(): MsgManagerHolder = instance
    }

    /** The screens that show the unread badge, told each new count. */
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<RoomMsgCallback>()

    /** The unread count now, as a badge state. */
    fun getUnReadState(): UnReadNumState = UnReadNumState(unreadCount)

    /** Adds callback to those told each new count; notifyNow tells it the count now at once. */
    fun register(callback: RoomMsgCallback, notifyNow: Boolean) {
        listeners.addIfAbsent(callback)
        if (notifyNow) {
            callback.onUnReadChange(getUnReadState())
        }
    }

    /** Keeps callback among those told each new count (listen true) or removes it (false). */
    fun updateListener(callback: RoomMsgCallback, listen: Boolean) {
        if (listen) {
            listeners.addIfAbsent(callback)
        } else {
            listeners.remove(callback)
        }
    }

    /** Tells the listeners on the main thread, where they draw the badge. */
    private fun notifyListeners() {
        val state = getUnReadState()
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            for (listener in listeners) {
                listener.onUnReadChange(state)
            }
        }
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
