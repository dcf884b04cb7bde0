package com.rentavan.melo.widget.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that draws its text in a left-to-right gradient of the colours given (one colour:
 * plain text in that colour).
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var gradientColors: IntArray = IntArray(0)
        set(value) {
            field = value
            updateShader()
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    private fun updateShader() {
        val colors = gradientColors
        if (colors.size < 2 || width == 0) {
            paint.shader = null
            if (colors.size == 1) {
                setTextColor(colors[0])
            }
            return
        }
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
    }
}
