/*
 * Shows recent contacts as one of three row kinds chosen from the contact id: a title row, a cupid
 * row or a normal contact row. The init block calls finishInitialize, which registers the
 * providers. It runs after isFriends and pageType are assigned, so RecentContactProvider receives
 * their values.
 */
package com.rentavan.melo.component.msg.newmsg.adapter

import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.MsgFeatureGate
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.netease.nimlib.sdk.msg.model.RecentContact
import app.message.ui.MsgTitleProvider
import app.message.ui.RecentContactProvider
import app.message.ui.RecentCupidProvider

class MsgRecycleAdapter(
        data: List<RecentContact>?,
        private val isFriends: Boolean, private val pageType: Int
) : MultipleItemRvAdapter<RecentContact, BaseViewHolder>(data) {

    override fun getViewType(contact: RecentContact?): Int {
        // The title check comes first, so an id that matches both checks is shown as a title.
        return when {
            SystemMessageConfig.isMsgTitleUI(contact?.contactId) -> ITEM_TYPE_TITLE
            MsgFeatureGate.isCupidContact(contact?.contactId) -> ITEM_TYPE_CUPID
            else -> ITEM_TYPE_NORMAL
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Stops the countdown on this row's timer view before the holder is reused, so the timer
        // is not left attached to a view that will show another contact.
        val countDownView = holder.getView<TextView>(R.id.item_cupid_recent_timer)
        MsgFeatureGate.cupidTimer()
                .stopTimer(countDownView, null, false)
        super.onViewRecycled(holder)
    }

    override fun registerItemProvider() {
        // The normal-row provider takes isFriends and pageType. The other two providers take no
        // arguments.
        mProviderDelegate.registerProvider(RecentContactProvider(isFriends, pageType))
        mProviderDelegate.registerProvider(MsgTitleProvider())
        mProviderDelegate.registerProvider(RecentCupidProvider())
    }

    companion object {
        private const val ITEM_TYPE_NORMAL = 0
        private const val ITEM_TYPE_TITLE = 1
        private const val ITEM_TYPE_CUPID = 2
    }

    init {
        finishInitialize()
    }
}
