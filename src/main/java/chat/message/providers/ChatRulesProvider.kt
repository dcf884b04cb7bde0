/*
 * Registers the chat-rules row as view type 7 with the item_video_chat_rules_layout layout.
 * convert binds nothing from the bean, so the row shows only what the layout itself holds.
 */
package chat.message.providers

import com.rentavan.melo.R
import com.rentavan.melo.data.bean.AvChatMesBean
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

class ChatRulesProvider : BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun viewType(): Int {
        return 7
    }

    override fun layout(): Int {
        return R.layout.item_video_chat_rules_layout
    }

    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {

    }

}
