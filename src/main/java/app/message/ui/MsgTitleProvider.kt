package app.message.ui

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.rentavan.melo.R

/** A section title row of the messages list (view type 1): its text is the entry's nick. */
class MsgTitleProvider : BaseItemProvider<RecentContact, BaseViewHolder>() {

    override fun viewType(): Int = 1

    override fun layout(): Int = R.layout.item_msg_title

    override fun convert(helper: BaseViewHolder, data: RecentContact, position: Int) {
        helper.setText(R.id.item_msg_title_text, data.fromNick ?: "")
    }
}
