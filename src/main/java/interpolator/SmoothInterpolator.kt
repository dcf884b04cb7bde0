package interpolator

import android.view.animation.Interpolator

/** Eases out: fast at first, slowing to the end (1 - (1 - t)^2). */
class SmoothInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = 1f - (1f - input) * (1f - input)
}
