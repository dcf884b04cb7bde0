package com.rentavan.melo.component.msg

import com.netease.nimlib.sdk.msg.model.RecentContact

/** Told the conversations of a message list (e.g. the cupid list) each time they change. */
interface RecentContactsCallback {
    fun onRecentContacts(recentContacts: List<RecentContact>?)
}
