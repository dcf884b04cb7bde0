/*
 * Shows an end-of-match dialog about the matched user, with actions to open their live room, send
 * a message, start a video call or leave a rating. initViews fills the avatar, nickname, badges,
 * impression labels, titles and buttons from one MatchEndGuideBean, then attaches a click handler
 * to each action view. Each handler that runs dismisses the dialog first and reports its tap to
 * CouponPopupHolder with voucherType, the same value reported when the popup is shown. The live
 * room, message and video handlers call PendingMatchGuide.quitMatchPages after launching their
 * target; the rating and close handlers do not.
 */
package matchend.guide

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import databinding.DialogMatchEndChatGuideBinding
import app.dialog.RatingDialog
import app.dialog.BindingDialog
import analytics.ActionTracker
import app.call.CouponPopupHolder
import imageloader.ImageLoaderHolder
import image.loader.ImageLoader
import com.rentavan.melo.R
import com.rentavan.melo.component.avchat.helper.PendingMatchGuide
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.data.bean.MatchEndGuideBean
import com.rentavan.melo.data.bean.popularity.ImpressionLabel
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import launcher.LiveRoomLauncher
import util.CommonUtils
import util.ImageHelper
import balance.BalanceManager

class MatchEndChatGuideDialog(context: Context, data: MatchEndGuideBean) :
    BindingDialog<DialogMatchEndChatGuideBinding>(context) {

    private val hostContext: Context = context

    private val guideBean: MatchEndGuideBean = data

    // 1 when the user holds a voucher, otherwise 2
    private val voucherType: Int = if (data.hasVoucher()) 1 else 2

    /**
     * Set by the first video call tap and never reset, so later taps return early and at most one
     * call is started from this dialog.
     */
    private var clicked = false

    /**
     * Backs the overridden tag; it starts as the class name and the setter can replace it.
     */
    private var dialogTag: String = "MatchEndChatGuideDialog"

    override fun createBinding(): DialogMatchEndChatGuideBinding {
        return DialogMatchEndChatGuideBinding.inflate(this.layoutInflater)
    }

    override var tag: String
        get() {
            return this.dialogTag
        }
        set(value) {
            this.dialogTag = value
        }

    /**
     * All views are bound before any listener is attached, and the shown event is reported only
     * after setup is done.
     */
    override fun initViews() {
        this.setupWindow()
        this.bindUserInfo()
        this.bindTitles()
        this.updateButtons()
        this.updateReviewVisibility()
        this.binding.guideUserCard.setOnClickListener(::onChatClick)
        this.binding.guideMsgBtn.setOnClickListener(::onMessageClick)
        this.binding.guideVideoBtn.setOnClickListener(::onVideoCallClick)
        this.binding.guideReviewBtn.setOnClickListener(::onRatingClick)
        this.binding.guideClose.setOnClickListener(::onCloseClick)
        CouponPopupHolder.onPopupShown(this.voucherType)
    }

    /**
     * The style calls run only when the dialog has a window; with a null window all three are
     * skipped.
     */
    private fun setupWindow() {
        val window = this.window
        if (window != null) {
            this.applyWindowStyle()
            this.setCancelableAll(false)
            this.applyStyleMode(1)
        }
    }

    private fun bindUserInfo() {
        ImageHelper.loadUrl(this.binding.guideAvatar, guideBean.appface)
        this.binding.guideNickname.text = guideBean.nickname
        val canVideo = guideBean.canVideo()
        // The video badge and tip follow canVideo together.
        val targetVisibility = if (canVideo) {
            View.VISIBLE
        } else {
            View.GONE
        }
        this.binding.guideVideoBadge.visibility = targetVisibility
        this.binding.guideVideoTip.visibility = targetVisibility
        val starImg = guideBean.star_img
        // A null or whitespace-only star_img counts as no badge, which hides guideStar and skips
        // the image load.
        val badgeVisible = (starImg == null || starImg.isBlank()).not()
        this.binding.guideStar.visibility = if (badgeVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (badgeVisible) {
            ImageLoader.load(this.binding.guideStar, guideBean.star_img)
        }
        // The verified badge only shows when there is no star badge
        val showVerify = !badgeVisible && guideBean.realpersonverify > 0
        this.binding.guideVerified.visibility = if (showVerify) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // labelCount is the number of labels actually added, at most two, not the size of the
        // list.
        val labelCount = this.bindImpressionLabels(guideBean.impression_label)
        // The tag row shows if any one of the star badge, verified badge or a label is present;
        // with none of them the whole row is hidden.
        this.binding.guideTagsLayout.visibility = if (badgeVisible || showVerify || labelCount > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindTitles() {
        this.bindText(this.binding.guideTitle, guideBean.title)
        this.bindText(this.binding.guideSubtitle, guideBean.subtitle)
    }

    /**
     * Null or blank content hides the view instead of leaving an empty line.
     */
    private fun bindText(target: TextView, content: String?) {
        if (content != null && !content.isBlank()) {
            target.visibility = View.VISIBLE
            target.text = content
        } else {
            target.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the label row and returns how many items it added, which bindUserInfo uses for the
     * tag row visibility. At most two labels are shown: five labels give displayCount 2, one label
     * gives 1, and a null or empty list returns 0 and hides the row.
     */
    private fun bindImpressionLabels(labels: List<ImpressionLabel>?): Int {
        // Clearing first keeps items from piling up if this runs more than once.
        this.binding.guideLabels.removeAllViews()
        if (labels != null && labels.isNotEmpty()) {
            this.binding.guideLabels.visibility = View.VISIBLE
            val displayCount = minOf(labels.size, 2)
            val inflater = LayoutInflater.from(this.binding.guideLabels.context)
            for (index in 0 until displayCount) {
                val label = labels[index]
                // Inflated without attaching so it can be styled and filled before addView.
                val itemView = inflater.inflate(R.layout.item_popularity_label, this.binding.guideLabels, false)
                val icon = itemView.findViewById<ImageView>(R.id.item_popularity_label_icon)
                val content = itemView.findViewById<TextView>(R.id.item_popularity_label_tv)
                val layout = itemView.findViewById<LinearLayout>(R.id.item_popularity_label_layout)
                // Only type 1 gets the good style; a null type or any other value falls back to
                // the bad style.
                if (label.getType() != null && label.getType() == 1) {
                    layout.setBackgroundResource(R.drawable.bg_popularity_label_good)
                    content.setTextColor(Color.parseColor("#27D04E"))
                } else {
                    layout.setBackgroundResource(R.drawable.bg_popularity_label_bad)
                    content.setTextColor(Color.parseColor("#B4B4B4"))
                }
                // Labels without an icon hide the icon view rather than keep an empty image.
                if (!TextUtils.isEmpty(label.getIcon())) {
                    icon.visibility = View.VISIBLE
                    ImageLoaderHolder.getFacade().load(icon, label.getIcon())
                } else {
                    icon.visibility = View.GONE
                }
                content.text = label.getContent()
                this.binding.guideLabels.addView(itemView)
            }
            return displayCount
        } else {
            this.binding.guideLabels.visibility = View.GONE
            return 0
        }
    }

    /**
     * btn_color 1 gives the custom look; because the when checks it first, a user with both the
     * custom style and a voucher still gets the custom selector, while the voucher tag still
     * shows.
     */
    private fun updateButtons() {
        val customStyle = guideBean.btn_color == 1
        if (customStyle) {
            this.binding.guideMsgBtn.setIcon(CommonUtils.getDrawable(this.context, R.drawable.im_userinfo_send_msg_custom))
        }
        if (guideBean.canVideo()) {
            this.binding.guideVideoBtn.visibility = View.VISIBLE
            val hasVoucher = guideBean.hasVoucher()
            this.binding.guideVoucherTag.visibility = if (hasVoucher) View.VISIBLE else View.GONE
            this.binding.guideVideoBtn.setBackgroundResource(
                when {
                    customStyle -> R.drawable.selector_video_custom_btn
                    hasVoucher -> R.drawable.selector_video_green_btn
                    else -> R.drawable.selector_video_btn
                }
            )
        } else {
            // Without video the voucher tag is hidden along with the button, whatever hasVoucher
            // returns.
            this.binding.guideVideoBtn.visibility = View.GONE
            this.binding.guideVoucherTag.visibility = View.GONE
        }
    }

    /**
     * Tip and button share one visibility decided by reviewEligible.
     */
    private fun updateReviewVisibility() {
        val visibility = if (guideBean.reviewEligible()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        this.binding.guideReviewTip.visibility = visibility
        this.binding.guideReviewBtn.visibility = visibility
    }

    /**
     * The dialog is dismissed before the live room opens, and the match pages are left only after
     * the launch call.
     */
    private fun onChatClick(view: View) {
        this.dismiss()
        CouponPopupHolder.onViewProfileTapped(this.voucherType)
        LiveRoomLauncher.openLiveRoom(this.context, guideBean.tuid, guideBean.appface, 16)
        PendingMatchGuide.quitMatchPages()
    }

    private fun onMessageClick(view: View) {
        this.dismiss()
        CouponPopupHolder.onPrivateChatTapped(this.voucherType)
        // The balance refresh is requested before the chat session starts.
        BalanceManager.Companion.getInstance().refresh(7)
        ChatSessionHelper.startChat(this.context, guideBean.tuid.toString(), null, guideBean.nickname)
        PendingMatchGuide.quitMatchPages()
    }

    /**
     * The clicked guard means repeated taps before the dialog closes start only one video call.
     */
    private fun onVideoCallClick(view: View) {
        if (this.clicked) {
            return
        }
        // clicked is false at this point, so shouldProcess is true and clicked becomes true for
        // later taps.
        val shouldProcess = this.clicked.not()
        this.clicked = shouldProcess
        if (!shouldProcess) {
            return
        }
        this.dismiss()
        CouponPopupHolder.onVideoTapped(this.voucherType)
        // The tap is reported to ActionTracker with the user id before the call starts.
        ActionTracker.report(10, guideBean.tuid.toString())
        ChatSessionHelper.startVideoCall(
            this.context,
            guideBean.tuid.toString(),
            null,
            guideBean.nickname,
            AgoraAVChatType.VIDEO,
            AvChatSource.AV_END_GUIDE
        )
        PendingMatchGuide.quitMatchPages()
    }

    /**
     * Unlike the other actions this stays on the match pages; a null rt_id reaches RatingDialog as
     * an empty string.
     */
    private fun onRatingClick(view: View) {
        this.dismiss()
        CouponPopupHolder.onPeerReviewTapped(this.voucherType)
        RatingDialog(
            this.context,
            guideBean.rating_type,
            guideBean.rating_coupon_num,
            guideBean.data_type,
            guideBean.tuid,
            guideBean.rt_id ?: "",
            guideBean.comment_type
        ).show()
    }

    /**
     * Closing only dismisses and reports; nothing is launched and the match pages are not left.
     */
    private fun onCloseClick(view: View) {
        this.dismiss()
        CouponPopupHolder.onPopupClosed(this.voucherType)
    }

    companion object
}
