/*
 * Shows a centered guide card, without a head, filled with the title, content and button label
 * from a GuideAvChatAttachment. Tapping the card's button starts an outgoing video call. Whether
 * the free or the regular button shows depends on the hosting P2PMessageActivity's isFree flag:
 * only a value of 1 shows the free button, with a repeating jelly animation. Both click paths pass
 * the attachment's to_uid, the video type and the IM_1V1_GUIDE source to AvChatManager, together
 * with the current activity from ActivityStack. A failed bind leaves the binding null, and a
 * refresh then hides the row.
 */
package com.rentavan.melo.thirds.nim.business.session.viewholder

import android.animation.ValueAnimator
import android.view.View
import click.ClickListenerWrapper
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.msg.session.extension.GuideAvChatAttachment
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.mt.sdk.core.utils.uifactory.anim.AnimFactory
import databinding.ImMsgGuideAvchatBinding
import logger.AppLog

/**
 * 消息展示UI
 *
 * 已适配 View Binding
 */
class MsgViewHolderGuideGreetNew(view: View) : MsgViewHolderBaseNew(view) {
    /**
     * Set in bindContentView and reset to null when binding throws; refreshContent hides the row
     * while it is null.
     */
    private var binding3: ImMsgGuideAvchatBinding? = null

    override fun showHead(): Boolean = false

    override fun isLongClickDisabled(): Boolean = false

    override fun isCenterContent(): Boolean = true

    override fun getContentLayoutId(): Int = R.layout.im_msg_guide_avchat

    override fun bindContentView(contentView: View) {
        try {
            binding3 = ImMsgGuideAvchatBinding.bind(contentView)
        } catch (e: ClassCastException) {
            AppLog.e("ViewBindingError", "ClassCastException binding ImMsgGuideAvchatBinding to ${contentView::class.java.simpleName}.", e)
            binding3 = null
        } catch (e: Exception) {
            AppLog.e("ViewBindingError", "Error binding ImMsgGuideAvchatBinding to ${contentView::class.java.simpleName}.", e)
            binding3 = null
        }
    }

    override fun refreshContent() {
        val b = binding3 ?: run {
            AppLog.e("ViewBindingError", "mbinding is null in bindContentView for MsgViewHolderGuideGreetNew, cannot bind content.")
            itemView.visibility = View.GONE
            return
        }

        // An attachment of another type leaves the texts unset and registers no click listeners in
        // this refresh.
        val data = message.attachment as? GuideAvChatAttachment ?: return

        b.tvTitle.text = data.title
        b.tvContent.text = data.content
        // Both buttons get the same btn_str label, and only one of them is made visible below.
        b.tvBtn.text = data.btn_str
        b.tvBtnFree.text = data.btn_str

        try {
            // The cast throws if the view's context is not a P2PMessageActivity, and the catch
            // block then falls back to the regular button.
            if((view.context as P2PMessageActivity).isFree == 1) {
                b.imItemGuideAvBtLayoutFree.visibility = View.VISIBLE
                b.imItemGuideAvBtLayout.visibility = View.GONE
                // The repeat count is ValueAnimator.INFINITE, so the pulse does not end on its
                // own.
                AnimFactory().startJellyAnim(b.imItemGuideAvBtLayoutFree, 1.1f, 1000, ValueAnimator.INFINITE)
            } else {
                b.imItemGuideAvBtLayoutFree.visibility = View.GONE
                b.imItemGuideAvBtLayout.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Any exception in the check, including the failed cast, shows the regular button and
            // hides the free one.
            b.imItemGuideAvBtLayoutFree.visibility = View.GONE
            b.imItemGuideAvBtLayout.visibility = View.VISIBLE
        }

        // Listeners are set again on every refresh and replace the earlier ones, so a reused
        // holder calls the to_uid of the message it now shows.
        b.imItemGuideAvBtLayout.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view -> startAvChatVideo(data, view) }))
        b.imItemGuideAvBtLayoutFree.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view -> startAvChatFreeVideo(data, view) }))
    }

    private fun startAvChatVideo(attachment: GuideAvChatAttachment, view: View) {
        // The call gets the activity currently tracked by ActivityStack, not the context of this
        // view.
        AvChatManager.getInstance().startAvChat(
                ActivityStack.getCurrentActivityRef(),
                attachment.to_uid,
                AgoraAVChatType.VIDEO,
                null,
                null,
                null,
                AvChatSource.IM_1V1_GUIDE.value
        )
    }

    /**
     * Sends the same arguments as startAvChatVideo, so the free path differs only in which button
     * triggers it.
     */
    private fun startAvChatFreeVideo(attachment: GuideAvChatAttachment, view: View) {
        AvChatManager.getInstance().startAvChat(
                ActivityStack.getCurrentActivityRef(),
                attachment.to_uid,
                AgoraAVChatType.VIDEO,
                null,
                null,
                null,
                AvChatSource.IM_1V1_GUIDE.value
        )
    }
}
