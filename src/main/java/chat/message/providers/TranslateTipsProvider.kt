/*
 * Renders the translation tip row (view type 9): a 21dp tip icon followed by a fixed free-chat
 * string in a fixed ARGB color. SpanBuilder joins both into one TextView. Nothing from the bean is
 * used.
 */
package chat.message.providers

import android.graphics.Color
import android.text.style.ImageSpan
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.AvChatMesBean
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import span.SpanBuilder
import spanunit.ImageSpan2
import span.TextSpan
import util.CommonUtils

/**
 * 翻译提示
 */
class TranslateTipsProvider: BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        val builder = SpanBuilder()
        // The drawable is first scaled to 21dp square with CommonUtils.getScaledBitmap, and the
        // span gets the same 21dp box so the bitmap fills it. Margins of 2dp left and 4dp right
        // separate the icon from the text.
        builder.append(
                ImageSpan2(
                        mContext,
                        CommonUtils.getScaledBitmap(mContext.resources, R.drawable.ic_av_tran_tips_icon, ScreenUtil.dpToPx(21f), ScreenUtil.dpToPx(21f)),
                        ScreenUtil.dpToPx(21f),
                        ScreenUtil.dpToPx(21f)
                )
                        .setMarginLeft(ScreenUtil.dpToPx(2f))
                        .setMarginRight(ScreenUtil.dpToPx(4f))
                        .setGravity(ImageSpan.ALIGN_CENTER)
        )
        builder.append(
                TextSpan(CommonUtils.getString(R.string.netcall_att_chat_tips_free), Color.parseColor("#FFFFE17D"))
        )
        // The whole span is rebuilt and replaces the text on every bind, so a recycled view never
        // shows leftover text.
        helper.getView<TextView>(R.id.msg_tran_self_layout_tips_t).setText(builder.build())
    }

    override fun viewType(): Int {
        return 9
    }

    override fun layout(): Int {
        return R.layout.item_video_tran_tips
    }
}
