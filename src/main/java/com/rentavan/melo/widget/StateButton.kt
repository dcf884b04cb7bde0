package com.rentavan.melo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A button that can look disabled while staying clickable, so a tap can still say what is missing. */
class StateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setVisualDisabled(disabled: Boolean) {
        alpha = if (disabled) 0.5f else 1f
    }
}
