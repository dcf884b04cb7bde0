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

    /** Fades view from alpha [from] to [to] over [duration] ms; started, and returned for its listeners. */
    fun fade(view: android.view.View, from: Float, to: Float, duration: Long): android.animation.Animator {
        val animator = android.animation.ObjectAnimator.ofFloat(view, android.view.View.ALPHA, from, to)
        animator.duration = duration
        animator.start()
        return animator
    }
}
