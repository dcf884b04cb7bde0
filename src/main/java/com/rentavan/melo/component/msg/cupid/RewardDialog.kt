/*
 * Shows a reward dialog that cannot be cancelled, with an image, title, content and button text. A
 * button click reports onConfirm and then, while the activity is alive and the dialog is showing,
 * dismisses it. That dismissal sends onDismiss through the overridden dismiss.
 */
package com.rentavan.melo.component.msg.cupid

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog
import image.loader.ImageLoader
import com.rentavan.melo.R
import listener.DialogListener

class RewardDialog(private val hostContext: Context,
                   private val title: String,
                   private val content: String,
                   private val img_url: String,
                   private val bg_str: String,
                   private val dialogListener: DialogListener?
) : BaseDialog(hostContext) {


    private fun onButtonClick(view: View) {
        dialogListener?.onConfirm("")
        dismissIfShowing()
    }

    /**
     * Every dismiss reaches the listener. After a button click it gets onConfirm followed by
     * onDismiss.
     */
    override fun dismiss() {
        super.dismiss()
        dialogListener?.onDismiss()
    }

    /**
     * activity可能已死，询问dialog是否显示中
     */
    fun dismissIfShowing() {
        // If either check fails, dismiss is skipped and no onDismiss is sent.
        if (isActivityAlive() && isShowing) {
            dismiss()
        }
    }

    /**
     * activity可能已死，当dialog隐藏时让它显示
     */
    fun showIfHidden() {
        if (isActivityAlive() && !isShowing) {
            show()
        }
    }

    init {
        setContentView(R.layout.dialog_cupid_reward)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)
        // With back key and outside touch disabled, the button or a caller's dismiss are the only
        // ways to close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val ivImg = findViewById<ImageView>(R.id.dialog_cupid_img)
        ImageLoader.loadImage(ivImg, img_url)
        findViewById<TextView>(R.id.dialog_cupid_title).text = title
        findViewById<TextView>(R.id.dialog_cupid_reward).text = content
        // bg_str is used only as the button's label.
        findViewById<TextView>(R.id.dialog_cupid_bt).text = bg_str
        findViewById<View>(R.id.dialog_cupid_bt).setOnClickListener { v: View -> onButtonClick(v) }
    }
}
