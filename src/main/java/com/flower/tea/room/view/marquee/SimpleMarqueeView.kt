package com.flower.tea.room.view.marquee

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/** A one-line text that scrolls sideways when it is wider than the view. */
class SimpleMarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /** Shows text; start sets the marquee scrolling (a TextView scrolls while selected). */
    fun setText(text: String, start: Boolean) {
        this.text = text
        isSelected = start
    }
}
