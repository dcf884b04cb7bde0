/*
 * Shows a generic custom IM message: the message text from an IMCustomAttachment plus an optional
 * HTML tip chosen by direction. Both the bubble and the root are aligned to the start for incoming
 * messages and to the end for outgoing ones. The binding is created in bindContentView, and a
 * failed bind leaves it null, so refreshContent hides the row. Every path past the binding check
 * ends in updateGravity, including a missing attachment and an empty message.
 */
package com.rentavan.melo.thirds.nim.business.session.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.session.extension.IMCustomAttachment
import databinding.MsgItemImCustomBinding
import logger.AppLog

/**
 * 通用IM消息展示UI
 */
class MsgViewHolderImCustomNew(view: View) : MsgViewHolderBaseNew(view) {
    /**
     * Set in bindContentView; null after a failed bind, which makes refreshContent hide the row.
     */
    private var binding4: MsgItemImCustomBinding? = null

    override fun getContentLayoutId(): Int = R.layout.msg_item_im_custom

    override fun bindContentView(contentView: View) {
        try {
            binding4 = MsgItemImCustomBinding.bind(contentView)
        } catch (e: ClassCastException) {
            AppLog.e("ViewBindingError", "ClassCastException binding MsgItemImCustomBinding to ${contentView::class.java.simpleName}.", e)
            binding4 = null
        } catch (e: Exception) {
            AppLog.e("ViewBindingError", "Error binding MsgItemImCustomBinding to ${contentView::class.java.simpleName}.", e)
            binding4 = null
        }
    }

    /**
     * Both sides are set explicitly so a reused holder does not keep the other direction's
     * gravity. The as? casts skip a view whose params are not LinearLayout.LayoutParams instead of
     * throwing.
     */
    private fun updateGravity() {
        binding4?.let { b ->
            if (isIncoming()) {
                (b.bubbleLayout.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.START
                (b.rootLayout.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.START
            } else {
                (b.bubbleLayout.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.END
                (b.rootLayout.layoutParams as? LinearLayout.LayoutParams)?.gravity = Gravity.END
            }
        }
    }


    override fun refreshContent() {
        val b = binding4 ?: run {
            AppLog.e("ViewBindingError", "mbinding is null in bindContentView for MsgViewHolderImCustomNew, cannot bind content.")
            itemView.visibility = View.GONE
            return
        }

        // Null when the attachment is missing or of another type; then no text changes and only
        // the gravity is updated.
        val data = message.attachment as? IMCustomAttachment

        if (data != null) {
            // The text is set before the emptiness check, so an empty msg also replaces any text
            // left from an earlier message.
            b.tvMsg.text = data.msg

            // An empty msg hides the tips, updates the gravity and returns.
            if (TextUtils.isEmpty(data.msg)) {
                b.tipsContainer.visibility = View.GONE
                updateGravity()
                return
            }
            b.tipsContainer.visibility = View.VISIBLE
            // Incoming messages use tips_to and outgoing ones use tips_from. An empty tip hides
            // only tvTips, while tipsContainer stays visible.
            if (isIncoming()) {
                if (!TextUtils.isEmpty(data.tips_to)) {
                    b.tvTips.visibility = View.VISIBLE
                    // The tip is parsed as HTML, so tags in it are rendered as styling rather than
                    // shown as raw text.
                    b.tvTips.text = Html.fromHtml("" + data.tips_to)
                } else {
                    b.tvTips.visibility = View.GONE
                }
            } else {
                if (!TextUtils.isEmpty(data.tips_from)) {
                    b.tvTips.visibility = View.VISIBLE
                    b.tvTips.text = Html.fromHtml("" + data.tips_from)
                } else {
                    b.tvTips.visibility = View.GONE
                }
            }
        }
        // Reached both after a tip is filled and when the attachment is null.
        updateGravity()
    }
}
