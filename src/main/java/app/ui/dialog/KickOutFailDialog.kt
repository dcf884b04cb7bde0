/*
 * Shows a dialog whose title and subtitle depend on pageType; its close and action buttons both
 * only dismiss it.
 */
package app.ui.dialog

import android.content.Context
import app.databinding.DialogKickOutFailBinding
import app.dialog.BindingDialog
import com.rentavan.melo.R
import click.ClickListenerWrapper
import util.CommonUtils

class KickOutFailDialog(private val hostContext: Context, private val pageType: Int) : BindingDialog<DialogKickOutFailBinding>(hostContext) {

    private fun initWindow() {
        // Style is applied only when the dialog has a window.
        window?.let {
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(2)
        }
    }

    override fun initViews() {
        initWindow()

        // 0 selects the enter-room reject strings; any other value, such as 1, selects the
        // kicked-out-fail strings.
        if (pageType == 0) {
            binding.title.setText(CommonUtils.getString(R.string.enter_room_reject_title))
            binding.subtitle.setText(CommonUtils.getString(R.string.enter_room_reject_subtitle))
        } else {
            binding.title.setText(CommonUtils.getString(R.string.kicked_out_fail_title))
            binding.subtitle.setText(CommonUtils.getString(R.string.kicked_out_fail_subtitle))
        }

        binding.dialogClose.setOnClickListener(ClickListenerWrapper {
            dismiss()
        })

        binding.dialogKickBt.setOnClickListener(ClickListenerWrapper {
            dismiss()
        })

    }

    /**
     * Supplies the binding that initViews reads through binding.
     */
    override fun createBinding(): DialogKickOutFailBinding {
        return DialogKickOutFailBinding.inflate(layoutInflater)
    }
}
