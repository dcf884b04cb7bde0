/*
 * Renders the pay-guide row (view type 6) as HTML text and opens recharge for the current call
 * when tapped.
 */
package chat.message.providers

import android.text.Html
import android.view.View
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.component.newpay.AvChatRechargeContext
import com.rentavan.melo.data.bean.AvChatMesBean
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import launcher.LiveRoomLauncher

/**
 * 支付引导
 */
class PayGuideProvider: BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        helper.getView<TextView>(R.id.msg_guide_pay_text).text = Html.fromHtml(data.let {
            // content is used as a format pattern whose argument is 60 minus delay, and the result
            // is parsed as HTML. For example, delay 15 formats 45 into the text.
            String.format(it.content, 60 - data.delay)
        })
        helper.getView<TextView>(R.id.msg_guide_pay_text).setOnClickListener {
            onPayGuideClick(it)
        }
    }

    override fun viewType(): Int {
        return 6
    }

    override fun layout(): Int {
        return R.layout.item_video_pay_guide_layout
    }

    private fun onPayGuideClick(view: View){
        // The clicked view is unused; the recharge context is taken from
        // AvChatRechargeContext.current() at tap time, not at bind time.
        LiveRoomLauncher.openRecharge(AvChatRechargeContext.current())
    }
}
