/*
 * Draws one circle centred in the view that grows and fades. The setters store the radii, timing,
 * style and colour. start runs a 0-to-1 animator whose fraction sets both radius and alpha, and
 * onDraw paints whatever the last update left. clearAnimation stops the animator and zeroes the
 * radius, so nothing is drawn.
 */
package com.common.other.gift

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * A ripple behind a gift sent again: one circle grows from the initial radius to the maximum
 * radius over the duration, fading as it grows, then the view is clear again.
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var initialRadius = 0f
    private var maxRadius = 0f
    /**
     * Duration and interpolator are copied into the animator when start runs, so changing them
     * later only affects the next start. The radii, by contrast, are read on every frame.
     */
    private var duration = 1000L
    private var interpolator: Interpolator = LinearInterpolator()
    private var radius = 0f
    private var animator: ValueAnimator? = null

    fun setInitialRadius(radius: Number) { initialRadius = radius.toFloat() }
    fun setMaxRadius(radius: Number) { maxRadius = radius.toFloat() }
    fun setDuration(duration: Long) { this.duration = duration }
    fun setStyle(style: Paint.Style) { paint.style = style }
    fun setColor(color: Int) { paint.color = color }
    fun setInterpolator(interpolator: Interpolator) { this.interpolator = interpolator }

    fun start() {
        // Cancelling the old animator keeps two animators from writing radius at once when start
        // is called again.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@WaveView.duration
            interpolator = this@WaveView.interpolator
            addUpdateListener {
                val f = it.animatedFraction
                // For example, with an initial radius of 20 and a maximum of 100, fraction 0.5
                // gives radius 60 and alpha 127.
                radius = initialRadius + (maxRadius - initialRadius) * f
                paint.alpha = (255 * (1f - f)).toInt()
                invalidate()
            }
            start()
        }
    }

    override fun clearAnimation() {
        super.clearAnimation()
        animator?.cancel()
        radius = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // After the animation ends, radius stays at maxRadius with alpha 0. The circle is still
        // drawn but cannot be seen.
        if (radius > 0f) {
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
    }
}
