/*
 * Hides a Lottie view once its animation ends; every other callback does nothing.
 */
package app.dynamic.action

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class LottieHideListener(private val view: LottieAnimationView) : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * This overload forwards to the one-argument version, so the view is hidden whichever end
     * callback is invoked.
     */
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        onAnimationEnd(animation)
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
    }

}
