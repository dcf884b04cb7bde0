package com.common.other.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * A marquee's one-line text. [startScroll] runs a line wider than the view leftwards until its end shows,
 * then tells the listener; a line that fits tells it at once.
 */
class TextOnMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var listener: MarqueeScrollListener? = null
    private var scroller: ValueAnimator? = null

    init {
        isSingleLine = true
        ellipsize = null
        setHorizontallyScrolling(true)
    }

    fun setMarqueeCompleteListener(listener: MarqueeScrollListener) {
        this.listener = listener
    }

    /** Shows text from its start (a running scroll stops without telling the listener). */
    fun setContentText(text: CharSequence) {
        scroller?.removeAllListeners()
        scroller?.cancel()
        scroller = null
        scrollTo(0, 0)
        this.text = text
    }

    fun startScroll() {
        val overflow = (paint.measureText(text, 0, text.length) - (width - paddingLeft - paddingRight)).toInt()
        if (overflow <= 0) {
            listener?.onMarqueeComplete(false)
            return
        }
        scroller = ValueAnimator.ofInt(0, overflow).apply {
            interpolator = LinearInterpolator()
            duration = overflow * MILLIS_PER_PIXEL
            addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onMarqueeComplete(true)
                }
            })
            start()
        }
    }

    companion object {
        /** The scroll's pace: 100 pixels a second. */
        private const val MILLIS_PER_PIXEL = 10L
    }
}
