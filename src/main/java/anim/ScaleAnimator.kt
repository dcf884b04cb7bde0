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
}
