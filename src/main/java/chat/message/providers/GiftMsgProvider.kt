/*
 * Renders a gift message row (view type 2): the sender avatar, then the message text followed by
 * an inline gift icon. SpanBuilder joins the text and the icon into one NetTextView. The icon is a
 * GiftSpanImage loaded from the gift-icon URL for giftId.
 */
package chat.message.providers

import android.text.style.ImageSpan
import android.widget.ImageView
import cn.iwgang.simplifyspan.view.NetTextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.AvChatMesBean
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import api.ApiUrls
import provider.AppContextProvider
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import image.loader.ImageLoader
import span.SpanBuilder
import spanunit.GiftSpanImage
import util.CommonUtils

class GiftMsgProvider : BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        val userAvatarDefaultIconResId = R.drawable.icon_unread_msg_face
        val cache = AppContextProvider.getUserInfoProvider()
        // There is no call-peer fallback here, so a null fromAccount looks up an empty key.
        val userInfoForSessionList = cache?.getUserInfo(data.fromAccount ?: "")
        val userInfoIconUrl = userInfoForSessionList?.avatar
        val avatarUrl = userInfoIconUrl ?: null

        helper.getView<ImageView>(R.id.msg_headimg).apply {
            ImageLoader.loadImage(
                    this,
                    avatarUrl,
                    null,
                    userAvatarDefaultIconResId,
                    userAvatarDefaultIconResId
            )
        }

        // The textView label lets GiftSpanImage below receive this NetTextView, because inside the
        // SpanBuilder apply block, this refers to the builder.
        helper.getView<NetTextView>(R.id.msg_content).apply textView@{
            // isSelf 1 marks the user's own message, drawn in white; any other value, including 0,
            // uses turquoise.
            this.setTextColor(CommonUtils.getColor(if (data.isSelf == 1) R.color.white else R.color.turquoise_blue))
            SpanBuilder().apply {
                this.appendText(data.content)
                // A null or blank giftId adds no icon, so the row shows text only.
                if (!data.giftId.isNullOrBlank()) {
                    // The icon is 20dp square with a 2dp margin, converted to pixels, and
                    // vertically centered on the text.
                    this.append(
                            GiftSpanImage(
                                    this@textView,
                                    ApiUrls.getGiftIconUrl(data.giftId),
                                    ScreenUtil.dpToPx(20f),
                                    ScreenUtil.dpToPx(20f)
                            ).setMargin(ScreenUtil.dpToPx(2f)).setGravity(ImageSpan.ALIGN_CENTER)
                    )
                }
                this@textView.setText(this.build())
            }
        }
    }

    override fun viewType(): Int {
        return 2
    }

    override fun layout(): Int {
        return R.layout.item_video_gift_msg_layout
    }
}
