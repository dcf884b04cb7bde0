/*
 * Shows a small dialog with a caller-supplied title and body text, plus a close control that
 * dismisses it. initViews sets up the window first and then fills the two text views from the
 * constructor values.
 */
package com.rentavan.melo.component.find.dialog

import android.content.Context
import android.view.View
import app.dialog.BindingDialog
import click.ClickListenerWrapper
import app.databinding.CardDialogBinding

class CardRuleDialog(
    private val hostContext: Context,
    private val title: String?,
    private val content: String?
) : BindingDialog<CardDialogBinding>(hostContext) {
    override fun createBinding(): CardDialogBinding {
        return CardDialogBinding.inflate(layoutInflater)
    }

    private fun setupWindow() {
        // Window setup is skipped when no window exists, so the dialog then keeps its base class
        // defaults.
        if (window != null) {
            setupModeCenter()
            setTouchOutsideDismiss(true)
            setCancelable(1)
        }
    }

    override fun initViews() {
        setupWindow()
        binding.dialogFilterCardTitle.text = title
        binding.dialogFilterCardContent.text = content
        binding.dialogFilterCardClose.setOnClickListener(
            ClickListenerWrapper(View.OnClickListener(this::onCloseClick))
        )
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
