/*
 * Binds nothing from its item: convert only sets a click listener that starts ContactListActivity
 * from the adapter's context, passing the string "0" under the "fans" extra.
 */
package app.message.ui

import android.content.Intent
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.activity.ContactListActivity
import com.rentavan.melo.data.bean.CloseFriends

/** The friends list's "more" row (view type 1): a tap opens the whole close-friends list. */
class CloseFriendMoreProvider : BaseItemProvider<CloseFriends, BaseViewHolder>() {

    /**
     * Must differ from CloseFriendProvider's 0, so the adapter can tell the two rows apart.
     */
    override fun viewType(): Int = 1

    override fun layout(): Int = R.layout.item_close_friend_more

    override fun convert(helper: BaseViewHolder, data: CloseFriends, position: Int) {
        helper.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext, ContactListActivity::class.java).putExtra("fans", "0"))
        }
    }
}
