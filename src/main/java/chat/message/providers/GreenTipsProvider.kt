/*
 * Renders the green tip row (view type 11) by filling msg_green_tips_text with a fixed string. It
 * reuses the chat-rules layout, so that layout must contain msg_green_tips_text.
 */
package chat.message.providers

import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.AvChatMesBean
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import util.CommonUtils

/**
 * 绿色提醒
 */
class GreenTipsProvider : BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 11
    }

    override fun layout(): Int {
        return R.layout.item_video_chat_rules_layout
    }

    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        helper.getView<TextView>(R.id.msg_green_tips_text).text = CommonUtils.getString(R.string.netcall_att_other_open_tips)
    }
}
