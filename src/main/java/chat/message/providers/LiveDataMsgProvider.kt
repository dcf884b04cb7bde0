/*
 * Renders a message row (view type 8) showing the sender avatar, the message content and its
 * translation together. No request is made here, so translateContent must already be set on the
 * bean to appear.
 */
package chat.message.providers

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.AvChatMesBean
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import provider.AppContextProvider
import image.loader.ImageLoader

class LiveDataMsgProvider : BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        val userAvatarDefaultIconResId = R.drawable.icon_unread_msg_face
        val cache = AppContextProvider.getUserInfoProvider()
        val userInfoForSessionList = cache?.getUserInfo(data.fromAccount ?: "")
        val userInfoIconUrl = userInfoForSessionList?.avatar
        val avatarUrl = userInfoIconUrl ?: null
        // The background is set in both branches, so recycled rows never keep the other side's
        // bubble. isSelf 1 picks the self bubble; any other value picks the peer bubble.
        if (data.isSelf != 1){
            helper.getView<LinearLayout>(R.id.msg_translate_layout).setBackgroundResource(R.drawable.shape_agora_video_content_bg)
        }else{
            helper.getView<LinearLayout>(R.id.msg_translate_layout).setBackgroundResource(R.drawable.shape_agora_video_content_self_bg)
        }
        helper.getView<ImageView>(R.id.msg_headimg).apply {
            ImageLoader.loadImage(
                    this,
                    avatarUrl,
                    null,
                    userAvatarDefaultIconResId,
                    userAvatarDefaultIconResId
            )
        }
        helper.getView<TextView>(R.id.msg_content).text = data.content
        // A null translateContent leaves the translation view empty.
        helper.getView<TextView>(R.id.msg_translate_content).text = data.translateContent
    }

    override fun viewType(): Int {
        return 8
    }

    override fun layout(): Int {
        return R.layout.item_video_livedata_msg_layout
    }
}
