/*
 * Shows a centred chat item with no avatar, whose text comes from the HTML tips of a
 * TruthTipsAttachment. bindContentView creates the view binding once, and refreshContent then
 * fills it for each message. If binding failed, refreshContent hides the whole item instead.
 * Tapping the text passes the action to the foreground P2PMessageActivity.
 */
package com.rentavan.melo.thirds.nim.business.session.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View
import app.databinding.TruthTipsLayoutBinding
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.msg.session.extension.TruthTipsAttachment
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity
import log.AppLog

class TruthTipsViewHolderNew(view: View) : MsgViewHolderBaseNew(view) {

    /**
     * Null until bindContentView succeeds, and set back to null when binding throws.
     * refreshContent copies it into a local so that the null check and the later uses see the same
     * value.
     */
    private var binding8: TruthTipsLayoutBinding? = null

    override fun getContentLayoutId() = R.layout.im_truth_tips_layout

    override fun bindContentView(contentView: View) {
        try {
            binding8 = TruthTipsLayoutBinding.bind(contentView)
        } catch (e: ClassCastException) {
            AppLog.e("ViewBindingError", "ClassCastException binding ImTruthTipsLayoutBinding to ${contentView.javaClass.simpleName}.", e)
            binding8 = null
        } catch (e: Exception) {
            AppLog.e("ViewBindingError", "Error binding ImTruthTipsLayoutBinding to ${contentView.javaClass.simpleName}.", e)
            binding8 = null
        }
    }

    override fun refreshContent() {
        val binding = binding8
        if (binding == null) {
            AppLog.e("ViewBindingError", "mbinding is null in bindContentView for TruthTipsViewHolderNew, cannot bind content.")
            itemView.visibility = View.GONE
            return
        }
        // A missing attachment, or one of another type, becomes null through the safe cast and
        // falls into the clearing branch below.
        val attachment = message.attachment as? TruthTipsAttachment
        // Text and click listener are set only for a TruthTipsAttachment with non-empty tips.
        // Otherwise they are cleared.
        if (attachment != null && !TextUtils.isEmpty(attachment.guideTips)) {
            // guideTips is parsed as HTML, so any markup in it is rendered rather than shown as
            // literal text.
            binding.tipText.text = Html.fromHtml(attachment.guideTips)
            binding.tipText.setOnClickListener(::onTipClick)
        } else {
            binding.tipText.text = ""
            binding.tipText.setOnClickListener(null)
        }
    }

    override fun isCenterContent(): Boolean {
        return true
    }

    override fun showHead(): Boolean {
        return false
    }

    private fun onTipClick(view: View?) {
        // Acts only when the current activity is a P2PMessageActivity. From any other screen, or
        // with no current activity, a tap does nothing.
        val topactivity = ActivityStack.getCurrentActivityRef()
        if (topactivity is P2PMessageActivity) {
            topactivity.askTruth()
        }
    }
}
