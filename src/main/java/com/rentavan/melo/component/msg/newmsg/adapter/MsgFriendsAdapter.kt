/*
 * A multi-type list of CloseFriends in which each item's type field selects the layout provider.
 * The two providers are registered in registerItemProvider.
 */
package com.rentavan.melo.component.msg.newmsg.adapter

import com.rentavan.melo.data.bean.CloseFriends
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import app.message.ui.CloseFriendMoreProvider
import app.message.ui.CloseFriendProvider

class MsgFriendsAdapter protected constructor() : MultipleItemRvAdapter<CloseFriends, BaseViewHolder>(null) {

    override fun getViewType(data: CloseFriends?): Int {
        // A null item or a null type falls back to view type 0.
        return data?.type ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(CloseFriendProvider())
        mProviderDelegate.registerProvider(CloseFriendMoreProvider())
    }
}
