package com.rentavan.melo.common.livedetection.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.rentavan.melo.R
import app.dialog3.BaseDialog
import listener.DialogListener

class FaceSuccessDialog(context0: Context, private val dialogListener: DialogListener?): BaseDialog(context0) {

    private val context = context0
    init {
        setContentView(R.layout.dialog_auth_success_tips)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)
        // Not cancelable; only the two buttons or a direct dismiss close it.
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
     * Every dismiss reports onCancel. The sure button therefore yields onConfirm then onCancel,
     * and the cancel button yields onCancel twice.
     */
    override fun dismiss() {
        super.dismiss()
        dialogListener?.onCancel()
    }

    private fun onCancelClick(v: View) {
        dialogListener?.onCancel()
        dismissIfShowing()
    }

    private fun onSureClick(v: View) {
        dialogListener?.onConfirm("")
        dismissIfShowing()
    }

    /**
     * Guards on a live activity and a showing dialog, so repeat calls do nothing.
     */
    fun dismissIfShowing() {
        if (isActivityAlive() && isShowing) {
            dismiss()
        }
    }

    /**
     * Shows only while the activity is alive and the dialog is hidden, so repeat calls do nothing.
     */
    fun showIfHidden() {
        if (isActivityAlive() && !isShowing) {
            show()
        }
    }

}
