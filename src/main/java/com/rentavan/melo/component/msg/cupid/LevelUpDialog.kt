/*
 * Shows a level-up dialog with two avatars and the same level label under each. It reports through
 * a DialogListener. Confirm sends onConfirm and then closes through the overridden dismiss, which
 * sends onDismiss. The close button sends onDismiss itself and skips the override. The secondary
 * constructor adapts a ResultCallback, so a confirm never also reports a cancel.
 */
package com.rentavan.melo.component.msg.cupid

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import app.databinding.DialogLevelUpBinding
import app.dialog.BaseDialog
import image.loader.ImageLoader
import com.rentavan.melo.R
import click.ClickListenerWrapper
import listener.DialogListener

class LevelUpDialog(
    private val hostContext: Context,
    private val level: String,
    private val appface_f: String,
    private val appface_t: String,
    private val dialogListener: DialogListener?
) : BaseDialog(hostContext) {
    /**
     * This property must stay declared above the init block, because Kotlin runs initializers in
     * order and init uses it.
     */
    private var viewBinding = DialogLevelUpBinding.inflate(LayoutInflater.from(hostContext))

    private fun onConfirmClick(view: View) {
        dialogListener?.onConfirm("")
        closeDialog()
    }

    /**
     * Closes through the base dismiss, so onDismiss is delivered only once, here.
     */
    private fun onCloseClick(view: View) {
        dialogListener?.onDismiss()
        super.dismiss()
    }

    fun closeDialog() {
        dismiss()
    }

    fun showDialog() {
        show()
    }

    /**
     * Back-key and outside-touch cancels also end here, since Dialog.cancel calls dismiss, so the
     * listener hears them as onDismiss.
     */
    override fun dismiss() {
        super.dismiss()
        dialogListener?.onDismiss()
    }

    init {
        setContentView(viewBinding.getRoot())
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.8f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        ImageLoader.loadAvatar(viewBinding.dialogLevelUpHead1, appface_f)
        ImageLoader.loadAvatar(viewBinding.dialogLevelUpHead2 , appface_t)
        viewBinding.dialogLevelUpLv1.text="Lv.${level}"
        viewBinding.dialogLevelUpLv2.text="Lv.${level}"
        viewBinding.dialogLevelUpBtn.setOnClickListener { v: View -> onConfirmClick(v) }
        viewBinding.dialogLevelUpClose.setOnClickListener(
            ClickListenerWrapper(
                View.OnClickListener { v: View -> onCloseClick(v) })
        )
    }

    /** The dialog answering callback: confirmed, or cancelled when it closes without confirming. */
    constructor(context: Context, level: String, appface_f: String?, appface_t: String?, callback: callback.ResultCallback) :
        this(context, level, appface_f ?: "", appface_t ?: "", object : DialogListener {
            // Trace: confirm sets this true and calls onConfirm. The following onDismiss sees
            // true, skips onCancel, and resets the flag so the dialog can be shown again. A close
            // without confirm sees false and calls onCancel.
            private var confirmed = false
            override fun onConfirm(inputStr: String) {
                confirmed = true
                callback.onConfirm()
            }
            override fun onDismiss() {
                if (!confirmed) callback.onCancel("")
                confirmed = false
            }
        })

    fun display() {
        showDialog()
    }
}
