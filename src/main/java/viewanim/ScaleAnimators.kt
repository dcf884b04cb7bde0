package viewanim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** A pulse of the view: it grows to [scale] times its size and back (300 ms). */
fun View.scaleAnimator(scale: Float): Animator {
    val set = AnimatorSet()
    set.playTogether(
        ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, scale, 1f),
        ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, scale, 1f)
    )
    set.duration = 300L
    return set
}
