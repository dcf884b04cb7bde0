package com.rentavan.melo.thirds.av.old.match.activity

import android.view.View
import app.density.DateUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.activity.SystemInboxActivity

/**
 * The match history: what the match account (10041, the "match history" entry of the messages
 * list) reported of the user's match missions, newest first. Opening it reads them all.
 */
class MissionLogsActivity : SystemInboxActivity() {

    override fun account(): String = MISSION_ACCOUNT

    override fun titleRes(): Int = R.string.match_history

    override fun bindRow(helper: BaseViewHolder, item: IMMessage) {
        helper.getView<View>(R.id.item_system_msg_title).visibility = View.GONE
        helper.setText(R.id.item_system_msg_content, item.content ?: "")
        helper.setText(R.id.item_system_msg_time, DateUtil.formatChatTime(item.time))
    }

    companion object {
        private const val MISSION_ACCOUNT = "10041"
    }
}
