/*
 * Shows a non-cancelable, full-width guide dialog whose price text comes from the guide data as
 * HTML. The layout is bound when the dialog is built. The content and click listeners are attached
 * once the window is attached. The confirm button launches the live room, at most once per two
 * seconds, before closing.
 */
package home.guid.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import app.databinding.DialogHomeGuidBinding
import app.dialog.BaseDialog
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.guid.SimpleGuidBean
import launcher.LiveRoomLauncher

/**
 * des : 首页引导
 */
class HomeGuidDialog(context: Context, private val guidType: Int, private val guidData: SimpleGuidBean?) : BaseDialog(context), View.OnClickListener {

    private var binding: DialogHomeGuidBinding? = null

    /**
     * Time of the last live-room launch; starting at 0 lets the first click always pass the
     * two-second check.
     */
    private var lastClickTime: Long = 0

    init {
        window?.let { window ->
            window.setContentView(R.layout.dialog_home_guid)
            binding = DialogHomeGuidBinding.bind(window.findViewById(R.id.fl_root_view))
            val layoutParams = window.attributes
            layoutParams.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            window.attributes = layoutParams
        }

        // Back key and outside taps cannot close it, so it stays until a button click or code
        // dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    private fun bindContent() {
        binding?.apply {

            // Null content falls back to an empty string before HTML parsing.
            priceText.text = Html.fromHtml(this@HomeGuidDialog.guidData?.max_price_content ?: "")

            submitText?.setOnClickListener(this@HomeGuidDialog)
            closeIcon.setOnClickListener(this@HomeGuidDialog)

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindContent()
    }

    override fun show() {
        super.show()
    }

    override fun onClick(v: View?) {
        if (v == binding?.submitText) {
            // 防止两秒内重复跳转
            if (System.currentTimeMillis() - lastClickTime > 2000) {
                lastClickTime = System.currentTimeMillis()
                LiveRoomLauncher.launch()
            }
            // The dialog closes even when the debounce skipped the launch.
            dismiss()
            return

        }
        if (v == binding?.closeIcon) {
            dismiss()
            return
        }
    }

}
