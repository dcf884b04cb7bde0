package com.rentavan.melo.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The app's rounded text button (its look comes from the layout's background). */
class CustomButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /** Fills the button with a solid rounded colour. */
    fun setSolidColor(color: Int) {
        background = android.graphics.drawable.GradientDrawable().apply {
            cornerRadius = resources.displayMetrics.density * 10
            setColor(color)
        }
    }

    /** The text colour while the button is enabled. */
    fun setEnableTextColor(color: Int) {
        setTextColor(color)
    }
}
