package com.rentavan.melo.component.my.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import app.dialog.BaseDialog
import com.rentavan.melo.R
import databinding.ActionDialogBinding
import launcher.LiveRoomLauncher
import java.lang.ref.WeakReference

class ActionDialog(
    private val context: Context,
    private val btText: String?,
    private val content: String?,
    private val uriType: String?,
    private val uriParams: String?,
) : BaseDialog(context, true) {

    private lateinit var viewBinding: ActionDialogBinding

    init {
        viewBinding = ActionDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)
        // The transparent background lets the layout's own shape show, while the 0.6 dim darkens
        // what is behind.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)
        // Back presses and outside touches are ignored. Clicking the button dismisses the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // 内容
        viewBinding.contentText.text = content ?: ""
        viewBinding.actionButton.text = btText ?: ""
        viewBinding.actionButton.setOnClickListener(View.OnClickListener {
            onButtonClick(it)
        })

    }

    private fun onButtonClick(view: View) {
        // A null or blank uriType makes the click only close the dialog. uriParams may still be null when
        // uriType is set.
        if (!uriType.isNullOrBlank()) {
            // The context is handed over only inside a WeakReference.
            LiveRoomLauncher.open(WeakReference(context), uriType, uriParams)
        }
        dismiss()
    }
}
