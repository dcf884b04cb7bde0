/*
 * Fills the row from a RecentContact: ChatSessionHelper.getContentText gives the content line, and
 * the unread badge reflects the contact's unreadCount.
 */
package app.message.ui

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.session.ChatSessionHelper

/** The cupid (fate bell) row of the messages list (view type 2): its latest line and unread count. */
class RecentCupidProvider : BaseItemProvider<RecentContact, BaseViewHolder>() {

    /**
     * MsgTitleProvider uses 1 for the same list, so this value must stay distinct.
     */
    override fun viewType(): Int = 2

    override fun layout(): Int = R.layout.item_cupid_recent

    override fun convert(helper: BaseViewHolder, data: RecentContact, position: Int) {
        helper.setText(R.id.item_cupid_recent_content, ChatSessionHelper.getContentText(data))
        val unread = helper.getView<TextView>(R.id.item_cupid_recent_unread)
        // Counts above zero show the badge: 3 gives VISIBLE with "3", 0 gives GONE.
        unread.visibility = if (data.unreadCount > 0) View.VISIBLE else View.GONE
        unread.text = data.unreadCount.toString()
    }
}
