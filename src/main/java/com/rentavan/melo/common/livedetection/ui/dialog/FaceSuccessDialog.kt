/*
 * Shows a non-cancelable success dialog and turns each close into one DialogListener call. The
 * button handlers set resultReported and report before dismissing. The overridden dismiss reports
 * onCancel only for closes that no button has reported, and then clears the flag.
 */
package com.rentavan.melo.common.livedetection.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.rentavan.melo.R
import app.dialog.BaseDialog
import listener.DialogListener

class FaceSuccessDialog(context: Context, private val dialogListener: DialogListener?): BaseDialog(context) {

    private var resultReported = false
    init {
        setContentView(R.layout.dialog_auth_success_tips)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.dialog_auth_success_cancel).setOnClickListener {
            onCancelClick(it)
        }
        findViewById<View>(R.id.dialog_auth_success_sure).setOnClickListener {
            onSureClick(it)
        }
    }

    /**
     * A dismiss reports onCancel only when no button has already reported a result,
     * so each close yields exactly one callback.
     */
    override fun dismiss() {
        super.dismiss()
        if (!resultReported) {
            dialogListener?.onCancel()
        }
        // Reset after every dismiss so that reusing the instance reports again.
        resultReported = false
    }

    private fun onCancelClick(v: View) {
        resultReported = true
        dialogListener?.onCancel()
        // If the activity is gone or the dialog is not showing, dismiss is skipped and
        // resultReported stays true, so the next dismiss reports nothing.
        dismissIfShowing()
    }

    private fun onSureClick(v: View) {
        resultReported = true
        dialogListener?.onConfirm("")
        dismissIfShowing()
    }

    fun dismissIfShowing() {
        if (isActivityAlive() && isShowing) {
            dismiss()
        }
    }

    fun showIfHidden() {
        if (isActivityAlive() && !isShowing) {
            show()
        }
    }

}
