package anim

import android.app.Activity

/** Dims the screen behind a pop-up while it shows (dim true), and lifts the dimming (false). */
class ScaleAnimator {

    fun dim(activity: Activity, dim: Boolean) {
        val params = activity.window.attributes
        params.alpha = if (dim) DIM_ALPHA else 1f
        activity.window.attributes = params
    }

    companion object {
        private const val DIM_ALPHA = 0.6f
    }

    /** Pulses view's size between [from] and [to] over [duration] ms each way, [repeat] times more (-1: for ever). */
    fun startScale(view: android.view.View, duration: Long, from: Float, to: Float, repeat: Int): android.animation.Animator {
        val animator = android.animation.ObjectAnimator.ofPropertyValuesHolder(view,
            android.animation.PropertyValuesHolder.ofFloat(android.view.View.SCALE_X, from, to),
            android.animation.PropertyValuesHolder.ofFloat(android.view.View.SCALE_Y, from, to))
        animator.duration = duration
        animator.repeatCount = if (repeat < 0) android.animation.ValueAnimator.INFINITE else repeat
        animator.repeatMode = android.animation.ValueAnimator.REVERSE
        animator.start()
        return animator
    }

    /** Fades view from alpha [from] to [to] over [duration] ms; started, and returned for its listeners. */
    fun fade(view: android.view.View, from: Float, to: Float, duration: Long): android.animation.Animator {
        val animator = android.animation.ObjectAnimator.ofFloat(view, android.view.View.ALPHA, from, to)
        animator.duration = duration
        animator.start()
        return animator
    }
}
