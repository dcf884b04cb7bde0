/*
 * Shows a shorter end-of-match dialog offering to start another match or to leave a rating.
 * initViews sets titles and button styles from one MatchEndGuideBean, attaches three click
 * handlers and reports the shown event to CouponPopupHolder with voucherType. Each handler that
 * runs dismisses the dialog first and reports its tap with the same voucherType; accept then
 * starts a match, rating opens a RatingDialog, and close does nothing more.
 */
package matchend.guide

import android.content.Context
import android.view.View
import android.widget.TextView
import databinding.DialogMatchEndNextGuideBinding
import app.dialog.RatingDialog
import app.dialog.BindingDialog
import app.call.CouponPopupHolder
import app.match.MissionMatchLauncher
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.MatchEndGuideBean
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource

class MatchEndNextGuideDialog(context: Context, data: MatchEndGuideBean) :
    BindingDialog<DialogMatchEndNextGuideBinding>(context) {

    private val hostContext: Context = context

    private val guideBean: MatchEndGuideBean = data

    // 1 when the user holds a voucher, otherwise 2
    private val voucherType: Int = if (data.hasVoucher()) 1 else 2

    /**
     * Set by the first accept tap and never reset, so this dialog starts at most one match.
     */
    private var clicked = false

    private var dialogTag: String = "MatchEndNextGuideDialog"

    override fun createBinding(): DialogMatchEndNextGuideBinding {
        return DialogMatchEndNextGuideBinding.inflate(this.layoutInflater)
    }

    override var tag: String
        get() {
            return this.dialogTag
        }
        set(value) {
            this.dialogTag = value
        }

    /**
     * Titles and buttons are bound before listeners are attached and before the shown event is
     * reported.
     */
    override fun initViews() {
        this.setupWindow()
        this.bindTitles()
        this.updateButtons()
        this.updateReviewVisibility()
        this.binding.guideNextBtn.setOnClickListener(::onAcceptClick)
        this.binding.guideReviewBtn.setOnClickListener(::onRatingClick)
        this.binding.guideClose.setOnClickListener(::onCloseClick)
        CouponPopupHolder.onShortPopupShown(this.voucherType)
    }

    private fun setupWindow() {
        val window = this.window
        if (window != null) {
            this.applyWindowStyle()
            this.setCancelableAll(false)
            this.applyStyleMode(1)
        }
    }

    private fun bindTitles() {
        this.bindText(this.binding.guideTitle, guideBean.title)
        this.bindText(this.binding.guideSubtitle, guideBean.subtitle)
    }

    /**
     * Unlike the chat guide dialog, null or blank content leaves the view's existing text and
     * visibility unchanged.
     */
    private fun bindText(target: TextView, content: String?) {
        if (content != null && !content.isBlank()) {
            target.text = content
        }
    }

    /**
     * The voucher tag follows hasVoucher alone, but the background checks btn_color first:
     * btn_color 1 with a voucher still gets the custom selector.
     */
    private fun updateButtons() {
        val customStyle = guideBean.btn_color == 1
        val hasVoucher = guideBean.hasVoucher()
        this.binding.guideVoucherTag.visibility = if (hasVoucher) View.VISIBLE else View.GONE
        this.binding.guideNextBtn.setBackgroundResource(
            when {
                customStyle -> R.drawable.selector_video_custom_btn
                hasVoucher -> R.drawable.selector_video_green_btn
                else -> R.drawable.selector_video_btn
            }
        )
    }

    /**
     * Only the button depends on reviewEligible; this layout has no separate review tip.
     */
    private fun updateReviewVisibility() {
        this.binding.guideReviewBtn.visibility = if (guideBean.reviewEligible()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun onAcceptClick(view: View) {
        if (this.clicked) {
            return
        }
        // clicked is false here, so it becomes true and any later tap returns at the first check.
        val shouldProcess = this.clicked.not()
        this.clicked = shouldProcess
        if (!shouldProcess) {
            return
        }
        this.dismiss()
        CouponPopupHolder.onQuickMatchTapped(this.voucherType)
        // The new match starts only after this dialog is dismissed and the tap is reported.
        MissionMatchLauncher.Companion.startMatch(AvChatSource.MATCH_AV_END_GUIDE2)
    }

    /**
     * A null rt_id reaches RatingDialog as an empty string, and the rating dialog is shown after
     * this one is dismissed.
     */
    private fun onRatingClick(view: View) {
        this.dismiss()
        CouponPopupHolder.onShortReviewTapped(this.voucherType)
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
     * Closing only dismisses and reports the short popup as closed.
     */
    private fun onCloseClick(view: View) {
        this.dismiss()
        CouponPopupHolder.onShortPopupClosed(this.voucherType)
    }
}
