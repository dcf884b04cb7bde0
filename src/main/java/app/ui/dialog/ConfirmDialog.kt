/*
 * Shows a message with cancel and confirm buttons, and cannot be closed by back press or an
 * outside touch, so the user leaves it through the buttons. A button answer reaches the listener
 * only if that listener is also a DialogListener. Every dismiss reports onDismiss to any listener.
 * The secondary constructor wraps a DialogListener in AnswerListener so that it serves as both
 * kinds.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import app.dialog.BaseDialog
import com.rentavan.melo.R
import listener.DialogDismissListener
import listener.DialogListener

class ConfirmDialog constructor(
    private val hostContext: Context,
    private val content: String,
    private val cancelStr: String,
    private val sureStr: String,
    private val dialogListener: DialogDismissListener?
) : BaseDialog(hostContext, true) {

    /** With the usual Cancel and OK buttons, telling listener how it was answered. */
    constructor(context: Context, content: String, listener: DialogListener?) : this(
        context, content, context.getString(R.string.cancel), context.getString(R.string.confirm),
        listener?.let { AnswerListener(it) }
    )

    /** A DialogListener as the DialogDismissListener the buttons tell. */
    private class AnswerListener(private val listener: DialogListener) : DialogListener by listener, DialogDismissListener {
        // Forwards onDismiss to the wrapped listener; every other DialogListener call is delegated
        // through by.
        override fun onDismiss() = listener.onDismiss()
    }

    init {
        setContentView(R.layout.dialog_common_alert)
        // window!! throws if the dialog has no window.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(com.mt.sdk.res.R.style.sdkr_animScale)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.dialog_common_alert_content).text = content
        findViewById<TextView>(R.id.dialog_common_alert_cancel).text = cancelStr
        findViewById<TextView>(R.id.dialog_common_alert_sure).text = sureStr
        findViewById<View>(R.id.dialog_common_alert_cancel).setOnClickListener(::onCancelClick)
        findViewById<View>(R.id.dialog_common_alert_sure).setOnClickListener(::onSureClick)
    }

    private fun onCancelClick(v: View) {
        // A plain DialogDismissListener is told nothing here and only hears onDismiss.
        if (dialogListener is DialogListener) {
            dialogListener.onCancel()
        }
        dismiss()
    }

    private fun onSureClick(v: View) {
        if (dialogListener is DialogListener) {
            dialogListener.onConfirm("")
        }
        dismiss()
    }

    /**
     * Runs after every dismiss, so a button click reports onCancel or onConfirm first and
     * onDismiss second.
     */
    override fun dismiss() {
        super.dismiss()
        if (dialogListener != null) {
            dialogListener.onDismiss()
        }
    }
}
