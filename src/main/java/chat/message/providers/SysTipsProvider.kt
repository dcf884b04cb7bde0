/*
 * Renders a system notice row (view type 5), with an optional server-given text color and an
 * optional tap target opened through LiveRoomLauncher.openUri.
 */
package chat.message.providers

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.data.bean.AvChatMesBean
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import click.ClickListenerWrapper
import ui.color.ColorResolver
import launcher.LiveRoomLauncher
import java.lang.ref.WeakReference

class SysTipsProvider : BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        helper.getView<TextView>(R.id.msg_sysnotice_tv).text = data.content
        // A color string that Color.parseColor rejects falls back to the white text color. A null
        // or blank msg_color leaves the view's current color untouched.
        if (data.msg_color.isNullOrBlank().not()) {
            try {
                helper.getView<TextView>(R.id.msg_sysnotice_tv).setTextColor(Color.parseColor(data.msg_color));
            } catch (e: Exception) {
                helper.getView<TextView>(R.id.msg_sysnotice_tv).setTextColor(ColorResolver.getColor(R.color.text_white))
            }
        }

        // Rows without uri_type get a null listener, so a recycled view does not keep an earlier
        // row's click target.
        if (!data.uri_type.isNullOrBlank()) {
            helper.getView<TextView>(R.id.msg_sysnotice_tv).setOnClickListener(
                    ClickListenerWrapper(View.OnClickListener {
                        onSysTipClick(data, it)
                    }))
        } else {
            helper.getView<TextView>(R.id.msg_sysnotice_tv).setOnClickListener(null)
        }
    }

    override fun viewType(): Int {
        return 5
    }

    override fun layout(): Int {
        return R.layout.item_video_sys_tips_layout
    }

    private fun onSysTipClick(bean: AvChatMesBean, view: View) {
        // The activity is read from ActivityStack at tap time and passed inside a WeakReference,
        // along with uri_type and uri_param.
        LiveRoomLauncher.openUri(WeakReference(ActivityStack.getCurrentActivityRef()), bean.uri_type, bean.uri_param)
    }
}
