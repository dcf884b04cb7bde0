/*
 * Shows queued marquee messages one at a time in a banner that slides in from the right, scrolls
 * its text, then slides out to the left. addMarquee splits an incoming message into queue entries,
 * sorts them by reduceCoin_person and calls showMarquee. showMarquee takes the head only while
 * busy is false, and sets busy before either of its paths starts a slide. Messages with ctype 95
 * fill the luck layout; others fill the normal layout, and when a bubble background URL resolves,
 * they wait for a Glide bitmap load before slideIn runs. The end of slideIn starts the text
 * scroll, and the scroll's completion callback launches the delayed exit slide. clearMarquee drops
 * the queue, pending posts, animations, text and background load, then resets busy and
 * currentMessage.
 */
package com.common.other.marquee

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout

import app.databinding.MarqueeLayoutBinding

import image.loader.ImageLoader

import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.helper.VliveHelper
import com.rentavan.melo.data.bean.live.MarqueeMessage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.common.other.view.MarqueeScrollListener
import com.common.other.view.TextOnMarqueeView

import bubble.BubbleCache

import java.util.Collections
import java.util.Comparator
import java.util.LinkedList

/**
 * 跑马灯容器
 * 1显示效果载入动画
 * 2显示效果载出动画
 */
class MarqueeSystemLayout : FrameLayout {
    private val binding: MarqueeLayoutBinding
    /**
     * Pending messages, re-sorted by ReduceCoinComparator after every add, so pollFirst always
     * takes the highest reduceCoin_person entry next.
     */
    private val messageQueue = LinkedList<MarqueeMessage>()
    private val comparator = ReduceCoinComparator()
    /**
     * The message on screen; both click listeners read it, and clearMarquee nulls it so taps after
     * a clear do nothing.
     */
    private var currentMessage: MarqueeMessage? = null
    /**
     * Set per message in showMarquee and read later by slideIn's listeners to pick which layout to
     * show and which text view to scroll.
     */
    private var isVipMarquee = false
    /**
     * Both animators are kept in fields so clearMarquee can strip their listeners and cancel them
     * mid-slide.
     */
    private var enterAnimator: ObjectAnimator? = null
    private var exitAnimator: ObjectAnimator? = null

    /**
     * 是否显示中，动画过程中也为显示中
     * false:跑马灯已经被隐藏
     */
    internal var busy = false

    /**
     * Receives uri_type and uri_param of currentMessage when either banner is tapped; with no
     * callback set, taps are ignored.
     */
    var jumpCallBack: JumpCallBack? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        binding = MarqueeLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        // Both text views report scroll completion to scrollListener, which is the only place the
        // exit slide is created.
        binding.tvContent.setMarqueeCompleteListener(scrollListener)
        binding.luckTvContent.setMarqueeCompleteListener(scrollListener)
        binding.honorBg.setOnClickListener {
            currentMessage?.takeIf {
                jumpCallBack != null
            }?.let {
                jumpCallBack!!.onJump(it.content.uri_type, it.content.uri_param)
            }
        }
        binding.luckLayout.setOnClickListener {
            currentMessage?.takeIf {
                jumpCallBack != null
            }?.let {
                jumpCallBack!!.onJump(it.content.uri_type, it.content.uri_param)
            }
        }
    }

    /**
     * 跑马灯对象是否在显示中
     */
    private val isBusy: Boolean
        get() = busy

    /**
     * Posted by the blocked branch of showMarquee so each dropped message is handled on a later
     * main-loop turn; clearMarquee removes any pending post.
     */
    internal val showRunnable = Runnable { showMarquee() }

    private var scrollListener: MarqueeScrollListener = object : MarqueeScrollListener {
        override fun onMarqueeComplete(isScroll: Boolean) {
            // A new animator per message moves from translationX 0 to minus the width, e.g. 0 to
            // -1080 for a 1080 px banner; with its 2000 ms delay and 500 ms duration, the banner
            // is gone 2.5 s after its text stops.
            exitAnimator = ObjectAnimator.ofFloat(
                this@MarqueeSystemLayout,
                "translationX",
                0F,
                width.toFloat() * -1
            ).apply {
                interpolator = AccelerateInterpolator()
                duration = 500
                addListener(SlideOutListener(this@MarqueeSystemLayout))
            }
            exitAnimator?.startDelay = 2000
            exitAnimator?.start()
        }
    }

    internal fun hideAll() {
        // INVISIBLE rather than GONE keeps the views laid out, so the width read by both slides
        // keeps its measured value.
        visibility = View.INVISIBLE
        binding.normalLayout.visibility = View.INVISIBLE
        binding.luckLayout.visibility = View.INVISIBLE
    }

    /**
     * 显示用户助力相关信息的VIP用户跑马灯
     */
    private fun showVipMarquee(marqueeMessage: MarqueeMessage) {
        // Marks the layout busy before loading, so showMarquee calls arriving during the slide are
        // ignored.
        busy = true
        ImageLoader.loadAvatar(
            binding.luckIvFace,
            marqueeMessage.content.appface,
            placeholder = R.drawable.ic_placeholder_circle_bg
        )
        val roomid = marqueeMessage.content.roomid
        // When roomid is empty, luckEnterRoom is hidden.
        if (roomid.isNotEmpty()) {
            if (roomid == LiveRoomManager.getInstance().getRoomId()) {
                //进入本房间的按钮不显示
                binding.luckEnterRoom.visibility = View.GONE
            } else {
                binding.luckEnterRoom.visibility = View.VISIBLE
            }
        } else {
            binding.luckEnterRoom.visibility = View.GONE
        }
        binding.luckTvContent.setContentText(Html.fromHtml(marqueeMessage.content.text))
        slideIn(marqueeMessage)
    }

    internal fun showStaticMarquee(marqueeMessage: MarqueeMessage) {
        // Resets the default background, because a previous message may have left a loaded bitmap
        // on honorBg.
        binding.honorBg.setBackgroundResource(R.drawable.img_game_marquee_bg)
        slideIn(marqueeMessage)
    }

    private fun loadBackgroundImage(imgUrl: String, marqueeMessage: MarqueeMessage) {
        // Loads the bubble as a bitmap at original size (Int.MIN_VALUE is Glide's SIZE_ORIGINAL);
        // the slide-in waits in BackgroundImageTarget until the load succeeds or fails.
        Glide.with(binding.honorBg)
            .asBitmap()
            .load(imgUrl)
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(Int.MIN_VALUE)
            )
            .into(
                BackgroundImageTarget(
                    binding.honorBg,
                    this@MarqueeSystemLayout,
                    marqueeMessage
                )
            )

    }

    /**
     * 比较器 按助力金豆数倒序排列
     */
    private class ReduceCoinComparator : Comparator<MarqueeMessage> {
        /**
         * Sorts descending; equal amounts return 0, and since Collections.sort is stable they keep
         * arrival order. Example: queued 50, 200, 200 become 200, 200, 50, with both 200 entries
         * in their original order.
         */
        override fun compare(o1: MarqueeMessage, o2: MarqueeMessage): Int {
            return when {
                o1.content.reduceCoin_person > o2.content.reduceCoin_person -> -1
                o1.content.reduceCoin_person < o2.content.reduceCoin_person -> 1
                else -> 0
            }
        }
    }

    private fun sortMessages() {
        // Re-sorting the whole queue on each add lets a later, larger amount overtake messages
        // queued earlier.
        Collections.sort(messageQueue, comparator)
    }

    /**
     * 跑马灯从右边载入动画
     */
    internal fun slideIn(marqueeMessage: MarqueeMessage) {
        enterAnimator =
            ObjectAnimator.ofFloat(this, "translationX", width.toFloat(), 0F).apply {
                interpolator = LinearInterpolator()
                duration = 500
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // The container and chosen layout become visible only once the slide
                        // starts, when the view already sits offscreen at translationX equal to
                        // width.
                        visibility = View.VISIBLE
                        if (isVipMarquee) {
                            binding.luckLayout.visibility = View.VISIBLE
                            binding.normalLayout.visibility = View.INVISIBLE
                        } else {
                            binding.normalLayout.visibility = View.VISIBLE
                            binding.luckLayout.visibility = View.INVISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        //跑马灯显示动画结束后其中的信息滚动并一定时间后退出显示动画
                        if (isVipMarquee) {
                            binding.luckTvContent.startScroll()
                        } else {
                            binding.tvContent.startScroll()
                        }
                    }
                })
            }
        enterAnimator?.start()
    }

    /**
     * 增加一个或多个跑马灯消息，并立即进入判断显示是否满足显示条件
     */
    fun addMarquee(marqueeMessage: MarqueeMessage) {
        // Each entry of marquees becomes its own queue item carrying the parent's ctype; the
        // parent itself is not queued, and an empty list still triggers the sort and showMarquee.
        marqueeMessage.marquees.forEach { msg ->
            messageQueue.add(
                MarqueeMessage().apply {
                    ctype = marqueeMessage.ctype
                    content = msg
                }
            )
        }

        sortMessages()
        // showMarquee returns at once while a marquee is on screen, so new items just wait in the
        // queue.
        showMarquee()
    }

    /**
     * 清空跑马灯，正在执行的动画、滚动和背景加载立即停止，当前等待显示的消息全部被清除
     */
    fun clearMarquee() {
        messageQueue.clear()
        removeCallbacks(showRunnable)
        clearAnimation()
        // Without their listeners, the stopped slides neither start a scroll nor free the marquee later.
        enterAnimator?.removeAllListeners()
        enterAnimator?.cancel()
        exitAnimator?.removeAllListeners()
        exitAnimator?.cancel()
        binding.tvContent.setContentText("")
        binding.luckTvContent.setContentText("")
        // Cancels any bubble load still pending on honorBg, so BackgroundImageTarget cannot slide
        // in a message after the clear.
        Glide.with(context.applicationContext).clear(binding.honorBg)
        hideAll()
        busy = false
        currentMessage = null
    }

    /**
     * 有条件首先去显示跑马灯动画
     */
    fun showMarquee() {
        // While a message is loading or animating, busy is true and new calls leave the queue
        // untouched.
        if (isBusy) {
            return
        }

        if (VliveHelper.getInstance().isMarqueeBlocked()) {//如果处于屏蔽状态，显示动画相关都不显示，只移除消息
            // In blocked mode one message is dropped per pass without setting busy; e.g. three
            // queued messages take three passes, and the third leaves an empty queue and posts
            // nothing.
            messageQueue.pollFirst()
            if (!messageQueue.isEmpty()) {
                post(showRunnable)
            }
            return
        }

        val marqueeMessage = messageQueue.pollFirst()
        if (marqueeMessage == null) {
            return
        } else {
            currentMessage = marqueeMessage
            // ctype 95 selects the luck layout path; any other ctype uses the normal layout.
            isVipMarquee = currentMessage?.ctype == 95
            if (isVipMarquee) {
                //vip用户进行助力特殊样式显示
                showVipMarquee(marqueeMessage)
                return
            } else {
                val bubbleUrl: String?
                val bgId = marqueeMessage.content.marquee_bg_id
                // A null or empty marquee_bg_id gives an empty URL, which later routes to the
                // default background.
                bubbleUrl = if (!bgId.isNullOrEmpty()) {
                    BubbleCache.getInstance().getBgUrl(bgId.toInt(), -1)
                } else {
                    ""
                }
                // busy is set before the asynchronous background load, so calls during the load do
                // not start a second message.
                busy = true
                binding.tvContent.setContentText(Html.fromHtml(marqueeMessage.content.text))
                ImageLoader.loadAvatar(
                    binding.ivFace,
                    marqueeMessage.content.appface,
                    placeholder = R.drawable.ic_placeholder_circle_bg
                )
                val imgUrl = marqueeMessage.content.img_url
                if (!imgUrl.isNullOrEmpty()) {
                    ImageLoader.loadWithPlaceholder(
                        binding.ivIcon,
                        imgUrl,
                        R.drawable.transparent_img,
                        R.drawable.transparent_img
                    )
                } else {
                    binding.ivIcon.setImageResource(R.drawable.transparent_img)
                }

                // With a bubble URL the slide-in is deferred to BackgroundImageTarget; otherwise
                // it starts now with the default background.
                if (!bubbleUrl.isNullOrEmpty()) {
                    //加载背景图
                    loadBackgroundImage(bubbleUrl, marqueeMessage)
                    return
                }
                showStaticMarquee(marqueeMessage)
            }
        }

    }

    /**
     * Applies the loaded bubble bitmap to honorBg and only then starts the slide, so the banner
     * enters with that background, or with the default one if loading fails.
     */
    private class BackgroundImageTarget(
        private val layout: RelativeLayout,
        private val owner: MarqueeSystemLayout,
        private val marquee: MarqueeMessage
    ) : CustomViewTarget<View, Bitmap>(layout) {

        override fun onResourceCleared(placeholder: Drawable?) {
            // Restores the default background when Glide clears this target, so the released
            // bitmap is no longer drawn.
            layout.setBackgroundResource(R.drawable.img_game_marquee_bg)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            layout.setBackground(BitmapDrawable(owner.context.resources, resource))
            owner.slideIn(marquee)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // A failed load still shows the message with the default background; busy was already
            // set in showMarquee.
            owner.showStaticMarquee(marquee)
        }
    }


}
