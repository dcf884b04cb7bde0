package matchend.guide

import android.content.Context
import app.dialog.BaseDialog
import com.rentavan.melo.R

abstract class FullScreenDialogBase(context: Context) : BaseDialog(context, false, R.style.FullScreenDialog) {
    abstract fun startTimer()
    abstract fun stopTimer()

    override fun onDismissed() {
        super.onDismissed()
        stopTimer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The timer starts on every attach and stops on dismiss, not on detach.
        startTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /** Builds the dialog's views; a subclass that lays itself out at construction overrides it. */
    open fun initView(context: Context) {
    }
}
