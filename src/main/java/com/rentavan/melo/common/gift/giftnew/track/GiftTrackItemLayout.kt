/*
 * Shows one gift notification row, with sender and receiver avatars, the gift image, a count and a
 * background chosen by level. The row slides in from the left and fades out once three seconds
 * pass with no new call to start it. startTrackAnim fills every view for a new gift and plays the
 * slide-in. startComboAnim only refreshes the count and background of the gift already showing.
 * Both restart the same close timer. currentState goes to 1 on either start, to 2 when the timer
 * calls fadeOut, and back to 0 when the fade ends, and at that point trackStateListener is told
 * the row is free.
 */
package com.rentavan.melo.common.gift.giftnew.track

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import databinding.GiftTrackItemLayoutBinding

import imageloader.ImageLoaderHolder

import image.load

import com.rentavan.melo.R
import com.rentavan.melo.data.bean.gift.RoomGiftModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import inputfilter.NameLengthFilter

import util.ViewUtils

import viewanim.scaleAnimator

import anim.ScaleAnimator

import java.io.IOException

class GiftTrackItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called from the fade-out animator's end callback, right after currentState returns to 0, so
     * the listener may start a new gift on this same row.
     */
    interface TrackStateListener {
        fun onTrackClosed()
    }

    /**
     * Main.immediate runs UI work inline when already on the main thread. SupervisorJob keeps one
     * failed launch from cancelling the others. On detach its running launches are cancelled, and
     * the close timer restarts on attach.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Inflated with attachToParent true, so the row's views become children of this FrameLayout.
     */
    private val binding = GiftTrackItemLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    // 当前track状态: 0=空闲, 1=播放中, 2=关闭动画中
    var currentState = 0
    /**
     * Holds the count last shown. Combo updates compare against it so that a stale or repeated
     * count does not redraw or pulse the number.
     */
    private var lastGiftCount = 0

    // 当前关联的 gift model
    var currentGiftModel: RoomGiftModel? = null

    private var delayJob: Job? = null
    /**
     * The lazy holder keeps a single TranslateAnimation, built on first use and reused for every
     * slide-in.
     */
    private val trackInAnimLazy = lazy { createTrackInAnim() }
    private val trackInAnim: TranslateAnimation by trackInAnimLazy

    // 从左侧滑入
    private fun createTrackInAnim(): TranslateAnimation {
        // Moves only along x, from one full parent width to the left back to the row's own
        // position.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, -1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        animation.duration = 500
        animation.fillAfter = false
        // An overshoot tension of 1.2 carries the row slightly past its resting place before it
        // settles.
        animation.interpolator = OvershootInterpolator(1.2f)
        return animation
    }

    var trackStateListener: TrackStateListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the view was detached while playing, the timer was cancelled, so reattaching gives
        // the row a fresh full three seconds before it closes.
        if (currentState == 1) scheduleFadeOut()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the pending close timer and any slide-in launch not yet run. currentState is
        // left as it was, which is why onAttachedToWindow checks it.
        scope.coroutineContext.cancelChildren()
    }

    private fun updateNumber(roomGiftModel: RoomGiftModel, isCombo: Boolean) {
        binding.giftNumLayout.visibility = VISIBLE
        if (isCombo) {
            // For example, with 5 shown, a combo with finalCount 5 changes nothing visible, while
            // one with 7 redraws the number and pulses it.
            if (roomGiftModel.finalCount > lastGiftCount) {
                binding.giftNumLayout.setNumberView(roomGiftModel.comboLevel(roomGiftModel.finalCount), roomGiftModel.finalCount)
                pulseNumber()
            }
        } else {
            binding.giftNumLayout.setNumberView(roomGiftModel.comboLevel(roomGiftModel.finalCount), roomGiftModel.finalCount)
        }
        // This is stored even when the count did not grow, so a lower combo count becomes the new
        // baseline.
        lastGiftCount = roomGiftModel.finalCount
    }

    private fun pulseNumber() {
        val animator = binding.giftNumLayout.scaleAnimator(binding.giftNumLayout.scale())
        animator.start()
    }

    private fun playTrackIn() {
        binding.itemLayout.visibility = VISIBLE
        // Alpha is reset because the previous fade-out leaves itemLayout at 0.
        binding.itemLayout.alpha = 1f
        binding.itemLayout.startAnimation(trackInAnim)
    }

    private fun fadeOut() {
        // Setting the state before the animator runs means GiftTrackLayout will neither merge a
        // combo into this row nor hand it a new gift while it fades.
        currentState = 2
        val scaleAnimator = ScaleAnimator()
        val anim = scaleAnimator.fade(binding.itemLayout, 1f, 0f, 800)
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                currentState = 2
            }
            override fun onAnimationEnd(animation: Animator) {
                // The state is only reset on a normal end. onAnimationCancel does nothing, so a
                // cancelled fade leaves the state at 2.
                currentState = 0
                trackStateListener?.onTrackClosed()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun scheduleFadeOut() {
        // Each call restarts the 3000 ms window, so a steady run of combos keeps the row open
        // indefinitely.
        delayJob?.cancel()
        delayJob = scope.launch {
            delay(3000)
            fadeOut()
        }
    }

    // 根据礼物等级设置 track 背景
    private fun setTrackBg(roomGiftModel: RoomGiftModel) {
        // Levels map as follows: 1 gives bg_0, 2 gives bg_1, 3 gives bg_2, and 4 or 5 both give
        // bg_3. Any other value, such as 0 or 6, falls back to bg_0.
        val bgRes = when (roomGiftModel.comboLevel(roomGiftModel.finalCount)) {
            1 -> R.drawable.live_gift_bg_0
            2 -> R.drawable.live_gift_bg_1
            3 -> R.drawable.live_gift_bg_2
            4, 5 -> R.drawable.live_gift_bg_3
            else -> R.drawable.live_gift_bg_0
        }
        binding.trackBg.setBackgroundResource(bgRes)
    }

    fun startComboAnim(roomGiftModel: RoomGiftModel) {
        // currentGiftModel and the avatar, name and gift views are left untouched. Only the
        // background and count follow the new model.
        currentState = 1
        setTrackBg(roomGiftModel)
        updateNumber(roomGiftModel, true)
        scheduleFadeOut()
    }

    fun startTrackAnim(roomGiftModel: RoomGiftModel) {
        currentState = 1
        currentGiftModel = roomGiftModel
        setViewData(roomGiftModel)
        // The scope uses Main.immediate, so on the main thread the slide-in runs inline. It is
        // still cancelled if the view detaches first.
        scope.launch {
            visibility = VISIBLE
            playTrackIn()
        }
        scheduleFadeOut()
    }

    private fun setViewData(roomGiftModel: RoomGiftModel) {
        binding.sendUserNameTv.filters = Array<InputFilter>(1) { NameLengthFilter(12, 0, true) }
        if (!TextUtils.isEmpty(roomGiftModel.sendUserName)) {
            binding.sendUserNameTv.text = roomGiftModel.sendUserName
        }
        // The receiver's name is appended only when there is a giftId and uiStyle is 0 or 1. Any
        // other style shows the bare send label.
        if (!TextUtils.isEmpty(roomGiftModel.giftId) && listOf(0, 1).contains(roomGiftModel.uiStyle)) {
            binding.sendGiftTv.text = ViewUtils.getString(R.string.live_send_gift) + roomGiftModel.receiverUserName
        } else {
            binding.sendGiftTv.text = ViewUtils.getString(R.string.live_send_gift)
        }

        if (TextUtils.isEmpty(roomGiftModel.sendUserPic)) {
            binding.headIv0.setImageResource(R.drawable.default_circle_bg)
        } else {
            ImageLoaderHolder.getFacade().loadCircleDefaults(binding.headIv0, roomGiftModel.sendUserPic, null, R.drawable.default_circle_bg)
        }
        // The honor frame is requested even when the sender picture is empty. honorHeadId is
        // turned into a string by concatenation.
        binding.headHonor0.showHeadHonor(roomGiftModel.sendUserPic, "" + roomGiftModel.honorHeadId)

        // Without a receiver picture, the receiver avatar and honor are hidden and reset, so a
        // reused row shows nothing left over from the previous gift.
        if (TextUtils.isEmpty(roomGiftModel.receiveUserPic)) {
            binding.headIv1.visibility = GONE
            binding.headIv1.setImageResource(R.drawable.default_circle_bg)
            binding.headHonor1.visibility = GONE
            binding.headHonor1.release()
        } else {
            binding.headIv1.visibility = VISIBLE
            ImageLoaderHolder.getFacade().loadCircleDefaults(binding.headIv1, roomGiftModel.receiveUserPic, null, R.drawable.default_circle_bg)
            binding.headHonor1.visibility = VISIBLE
            binding.headHonor1.showHeadHonor(roomGiftModel.receiveUserPic, "" + roomGiftModel.receiverUserHonorHeadId)
        }
        setReceiveAvatars(roomGiftModel)

        if (!TextUtils.isEmpty(roomGiftModel.giftPic)) {
            ImageLoaderHolder.getFacade().loadThumbnailDefaults(binding.giftIv, roomGiftModel.giftPic, errorIcon = R.drawable.default_im_gift_icon, placeholderIcon = R.drawable.default_im_gift_icon)
        } else {
            // With no giftPic, the image is read from an asset file named by giftId. A missing
            // asset is logged and yields a null bitmap.
            val bitmap: Bitmap? = try {
                context.assets.open(roomGiftModel.giftId).use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            binding.giftIv.setImageDrawable(BitmapDrawable(bitmap))
        }
        // Passing false always redraws the number and resets lastGiftCount to this gift's count,
        // so later combos compare against the new gift.
        updateNumber(roomGiftModel, false)
        setTrackBg(roomGiftModel)
    }

    private fun setReceiveAvatars(roomGiftModel: RoomGiftModel) {
        // The avatar strip appears only for uiStyle 2 and a non-empty receiver list. Otherwise it
        // is hidden and nothing below runs.
        if (roomGiftModel.receiveUsers.isNullOrEmpty() || roomGiftModel.uiStyle != 2) {
            binding.avatarsLayout.visibility = GONE
            return
        }
        binding.avatarsLayout.visibility = VISIBLE
        // All slots are hidden first, so a row reused with fewer receivers does not keep earlier
        // avatars.
        binding.avatars1.visibility = GONE; binding.avatars2.visibility = GONE; binding.avatars3.visibility = GONE
        binding.avatars4.visibility = GONE; binding.avatars5.visibility = GONE; binding.avatars6.visibility = GONE
        binding.avatarsCountTv.visibility = GONE
        roomGiftModel.receiveUsers?.withIndex()?.forEach { (index, roomUser) ->
            if (index == 0) { binding.avatars1.visibility = VISIBLE; binding.avatars1.load(roomUser.appface) }
            if (index == 1) { binding.avatars2.visibility = VISIBLE; binding.avatars2.load(roomUser.appface) }
            if (index == 2) { binding.avatars3.visibility = VISIBLE; binding.avatars3.load(roomUser.appface) }
            if (index == 3) { binding.avatars4.visibility = VISIBLE; binding.avatars4.load(roomUser.appface) }
            if (index == 4) { binding.avatars5.visibility = VISIBLE; binding.avatars5.load(roomUser.appface) }
            if (index == 5) { binding.avatars6.visibility = VISIBLE; binding.avatars6.load(roomUser.appface) }
            // The total only appears once there is a seventh receiver. For example, 8 receivers
            // show six avatars and the text 8, and receivers beyond the seventh add nothing more.
            if (index == 6) { binding.avatarsCountTv.visibility = VISIBLE; binding.avatarsCountTv.text = roomGiftModel.receiveUsers?.size.toString() }
        }
    }
}
