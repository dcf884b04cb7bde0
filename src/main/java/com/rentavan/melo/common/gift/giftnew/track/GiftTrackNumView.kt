package com.rentavan.melo.common.gift.giftnew.track

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A track row's count ("×N"): the higher the row's level (1-5), the warmer its colour and the
 * bigger its pulse on a combo.
 */
class GiftTrackNumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val numText = TextView(context)
    private var level = 1

    init {
        gravity = Gravity.CENTER_VERTICAL
        numText.setTypeface(numText.typeface, Typeface.BOLD_ITALIC)
        numText.textSize = 22f
        addView(numText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows count at level (1-5). */
    fun setNumberView(level: Int, count: Int) {
        this.level = level.coerceIn(1, 5)
        numText.text = "×$count"
        numText.setTextColor(COLORS[this.level - 1])
    }

    /** The text shown. */
    fun getText(): CharSequence = numText.text

    /** How much a combo's pulse grows the count: more for higher levels. */
    fun scale(): Float = 1.2f + 0.1f * (level - 1)

    private companion object {
        val COLORS = intArrayOf(
            Color.parseColor("#FFFFFF"), Color.parseColor("#FFE16B"), Color.parseColor("#FFB238"),
            Color.parseColor("#FF7A2E"), Color.parseColor("#FF3B3B")
        )
    }
}
