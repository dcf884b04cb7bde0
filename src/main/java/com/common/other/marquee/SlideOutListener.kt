package com.common.other.marquee

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** The end of a system marquee line's exit slide: the marquee hides, is free again and shows the next line waiting. */
internal class SlideOutListener(private val layout: MarqueeSystemLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.hideAll()
        layout.busy = false
        layout.post(layout.showRunnable)
    }
}
