/*
 * Shows a gift message in a chat list. The content view is bound to a gift-item binding once. Each
 * refresh then mirrors the bubble layout for incoming or outgoing messages and fills the icon,
 * name, count and coin text from a GiftAttachment. A failed bind is logged and leaves the binding
 * null, and a refresh with no binding hides the whole item instead of throwing. The layout changes
 * run before the attachment type check, so a message whose attachment is not a GiftAttachment
 * still has its side set but its text views are left untouched.
 */
package com.rentavan.melo.thirds.nim.business.session.viewholder

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.session.extension.GiftAttachment
import databinding.MsgItemGiftBinding
import app.density.ScreenUtil
import app.imageloader.ImageLoaderFacade
import logger.AppLog
import util.CommonUtils

/**
 * 礼物消息展示UI
 *
 * 已适配 View Binding
 */
open class MsgViewHolderGiftNew(view: View) : MsgViewHolderBaseNew(view) {
    /**
     * Null until bindContentView succeeds, and set back to null whenever binding throws;
     * refreshContent treats null as nothing to draw.
     */
    private var binding2: MsgItemGiftBinding? = null

    override fun getContentLayoutId(): Int = R.layout.msg_item_gift

    override fun bindContentView(contentView: View) {
        try {
            // A view tree that does not match the gift layout shows up as an exception here rather
            // than in refreshContent.
            binding2 = MsgItemGiftBinding.bind(contentView)
        } catch (e: ClassCastException) {
            AppLog.e("ViewBindingError", "ClassCastException binding MsgItemGiftBinding to ${contentView::class.java.simpleName}.", e)
            // Clearing the field makes the next refreshContent hide the item rather than use a
            // binding from an earlier bind.
            binding2 = null
        } catch (e: Exception) {
            AppLog.e("ViewBindingError", "Error binding MsgItemGiftBinding to ${contentView::class.java.simpleName}.", e)
            binding2 = null
        }
    }

    override fun refreshContent() {
        // Every later step needs the binding, so the row is hidden and the method stops here.
        val b = binding2 ?: run {
            AppLog.e("ViewBindingError", "mbinding is null in bindContentView for MsgViewHolderGiftNew, cannot bind content.")
            itemView.visibility = View.GONE
            return
        }

        // Both branches set every gravity, rule and margin they touch, because the holder may be
        // reused for a message of the other direction. Incoming puts the bubble and info block at
        // the start and the icon at the end, with a 20dp text inset. Outgoing mirrors this with a
        // 52dp inset.
        if (isIncoming()) {
            (b.content.bubbleLayout.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.START
            (b.content.giftInfoLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                // The opposite rule is removed first, because a view aligned to both parent start
                // and parent end is stretched across the parent.
                removeRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.ALIGN_PARENT_START)
            }
            (b.content.imGiftIcon.layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(RelativeLayout.ALIGN_PARENT_START)
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            (b.content.tvGiftName.layoutParams as LinearLayout.LayoutParams)
                    .marginStart = ScreenUtil.dpToPx(20f)
            (b.content.tvReceive.layoutParams as LinearLayout.LayoutParams)
                    .marginStart = ScreenUtil.dpToPx(20f)
            (b.content.tvCoinType.layoutParams as LinearLayout.LayoutParams).apply {
                // Zeroing marginStart clears the 17dp start margin that the outgoing branch may
                // have left on a reused view.
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                marginStart = 0
                marginEnd = ScreenUtil.dpToPx(17f)
            }
        } else {
            (b.content.bubbleLayout.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.END
            (b.content.giftInfoLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(RelativeLayout.ALIGN_PARENT_START)
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            (b.content.imGiftIcon.layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.ALIGN_PARENT_START)
            }
            (b.content.tvGiftName.layoutParams as LinearLayout.LayoutParams)
                    .marginStart = ScreenUtil.dpToPx(52f)
            (b.content.tvReceive.layoutParams as LinearLayout.LayoutParams)
                    .marginStart = ScreenUtil.dpToPx(52f)
            (b.content.tvCoinType.layoutParams as LinearLayout.LayoutParams).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                marginEnd = 0
                marginStart = ScreenUtil.dpToPx(17f)
            }
        }
        // A non-gift attachment stops here, after the layout has been mirrored but before any
        // image or text is set.
        val attachment = message.attachment as? GiftAttachment ?: return
        val picUrl = attachment.pic
        // Incoming messages show t_giftName and outgoing ones show giftName.
        val giftName = if (isIncoming()) attachment.t_giftName else attachment.giftName
        ImageLoaderFacade().loadWithDefaults(b.content.imGiftIcon, picUrl)
        // For example, giftName "Rose" with giftNum 3 gives "Rose ×3".
        b.content.tvGiftName.text = String.format("%s ×%d", giftName, attachment.giftNum)
        if (isIncoming()) {
            // A non-empty coin_type is shown as is. Otherwise bean is shown after a plus sign,
            // followed by the app_bean string; for example, bean 10 gives "+10" and then that
            // string.
            if (!TextUtils.isEmpty(attachment.coin_type)) {
                b.content.tvCoinType.text = attachment.coin_type
            } else {
                b.content.tvCoinType.text = String.format("+%d%s", attachment.bean, CommonUtils.getString(R.string.app_bean))
            }
            b.content.tvReceive.text = CommonUtils.getString(R.string.im_gift_receive)
        } else {
            // Outgoing messages show only fixed strings, so no number from the attachment appears
            // in tvCoinType or tvReceive.
            b.content.tvCoinType.text = CommonUtils.getString(R.string.im_gift_tips)
            b.content.tvReceive.text = CommonUtils.getString(R.string.im_gift_send)
        }
    }

    override fun getDefaultBubbleRes(): Int = 0

    override fun getLeftBubbleRes(): Int = 0

    override fun onBubbleClick() {
        super.onBubbleClick()
    }
}
