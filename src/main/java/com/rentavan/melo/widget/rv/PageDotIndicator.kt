package com.rentavan.melo.widget.rv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.rentavan.melo.R

/** A row of dots, one per page of the current gift tab; the selected page's dot is lit. */
class PageDotIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun init(count: Int) {
        removeAllViews()
        val size = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = View(context)
            val lp = LayoutParams(size, size)
            lp.marginStart = size / 2
            lp.marginEnd = size / 2
            dot.layoutParams = lp
            dot.setBackgroundResource(R.drawable.gift_page_dot)
            addView(dot)
        }
        // A single page needs no dots.
        visibility = if (count > 1) View.VISIBLE else View.INVISIBLE
    }

    fun setSelected(index: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == index
        }
    }
}
