package anim

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/**
 * Pulses the view: it grows to scale and back over duration ms, again and again while repeat
 * (once otherwise). A new call replaces the pulse already running on the view.
 */
fun View.startScaleAnim(scale: Float, duration: Long, repeat: Boolean = true) {
    (getTag(TAG_KEY) as? ObjectAnimator)?.cancel()
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale, 1f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale, 1f)
    )
    animator.duration = duration
    if (repeat) {
        animator.repeatCount = ValueAnimator.INFINITE
    }
    setTag(TAG_KEY, animator)
    animator.start()
}

private val TAG_KEY = com.rentavan.melo.R.id.tag_scale_anim
