/*
 * Shows a dialog with a title, a message, a labelled confirm button and a close button, and passes
 * the user's choice to an optional DialogListener. The constructor inflates the layout, styles the
 * window and wires both clicks. Each click handler notifies the listener first and then dismisses
 * the dialog.
 */
package com.rentavan.melo.component.vlive.ui.live.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import com.rentavan.melo.R
import databinding.ForegroundChecker
import app.dialog.BaseDialog
import listener.DialogListener

class TwoButtonDialog(
    private val hostContext: Context,
    private val title: String,
    private val content: String,
    private val btStr: String,
    private val dialogListener: DialogListener?
) : BaseDialog(hostContext) {

    private val viewBinding: ForegroundChecker = ForegroundChecker.inflate(LayoutInflater.from(hostContext))

    init {
        setContentView(viewBinding.root)
        window!!.setBackgroundDrawable(ColorDrawable(0x00000000))  //设置窗口背景为透明
        window!!.setDimAmount(0.6f) //设置背景遮罩透明度
        window!!.setWindowAnimations(R.style.sdkr_animScale)  //设置窗口动画
        setCancelable(true)    //设置点击物理返回键是否可以取消窗口
        setCanceledOnTouchOutside(true)  //设置点击窗口外部是否可以取消窗口

        viewBinding.tvTitle.text = title
        viewBinding.tvContent.text = content
        viewBinding.btnConfirm.text = btStr
        // The close button reports onCancel, while the confirm button reports onConfirm with an
        // empty string as its argument.
        viewBinding.btnClose.setOnClickListener {
            onPositiveClicked(it)
        }
        viewBinding.btnConfirm.setOnClickListener {
            onNegativeClicked(it)
        }
    }

    private fun onPositiveClicked(view: View) {
        dialogListener?.onCancel()
        dismiss()
    }

    private fun onNegativeClicked(view: View) {
        dialogListener?.onConfirm("")
        dismiss()
    }
}
