/*
 * Shows a bottom-anchored guide dialog that reports the user's choice through an optional
 * DialogListener and then closes itself. onCreate inflates the binding, styles the window and
 * wires both buttons. The guide button maps to onConfirm with an empty string, and the close
 * button maps to onCancel.
 */
package com.rentavan.melo.component.vlive.pk.new0

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseDialog
import app.databinding.PkGuideDialogBinding
import com.rentavan.melo.R
import click.ClickListenerWrapper
import listener.DialogListener

class PkGuideDialog(
    context: Context,
    dialogListener: DialogListener?
) : BaseDialog(context) {
    private val dialogContext = context
    private val listener = dialogListener

    /**
     * Assigned only in onCreate, so touching it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PkGuideDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PkGuideDialogBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // Window
        window?.run {
            // A transparent window background means the inflated layout supplies the visible
            // background.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.6f)
            setWindowAnimations(R.style.sdkr_animBottomWithDecelerate)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }

        // Back presses and outside taps are both disabled, so within this class only the two
        // button handlers dismiss the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.guideButton.setOnClickListener(ClickListenerWrapper(::onGuideButtonClick))
        binding.closeButton.setOnClickListener(ClickListenerWrapper(::onCloseClick))
    }

    override fun onShown() {
        super.onShown()
    }

    private fun onGuideButtonClick(view: View) {
        // The listener is notified before dismissing; with a null listener the click only
        // dismisses.
        this.listener?.onConfirm("")
        dismiss()
    }

    private fun onCloseClick(view: View) {
        this.listener?.onCancel()
        dismiss()
    }
}
