package com.rentavan.melo.component.msg.activity

import android.view.View
import app.density.DateUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.MsgSystemOfficiResponse
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import util.JsonUtils

/**
 * The official inbox: the messages of the official account (SystemMessageConfig), newest first,
 * each one a MsgSystem (title and text) sent as JSON. Opening it reads them all.
 */
class OfficialMsgActivity : SystemInboxActivity() {

    override fun account(): String = SystemMessageConfig.getSystemMessageUid()

    override fun titleRes(): Int = R.string.official_msg

    /** One official message: its title and text (a message that is no MsgSystem shows as it is). */
    override fun bindRow(helper: BaseViewHolder, item: IMMessage) {
        val bean = try {
            JsonUtils.fromJson(item.content, MsgSystemOfficiResponse.MsgSystem::class.java)
        } catch (e: Exception) {
            null
        }
        val title = bean?.title
        helper.setText(R.id.item_system_msg_title, title ?: "")
        helper.getView<View>(R.id.item_system_msg_title).visibility =
            if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        helper.setText(R.id.item_system_msg_content, if (bean != null) bean.content ?: "" else item.content ?: "")
        helper.setText(R.id.item_system_msg_time, DateUtil.formatChatTime(item.time))
    }
}
