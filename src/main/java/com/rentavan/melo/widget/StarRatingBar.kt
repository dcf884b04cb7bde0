package com.rentavan.melo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** Five stars to tap; the rating is the number of stars lit (0 to 5), and the listener hears each change. */
class StarRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val stars = ArrayList<TextView>()
    private var listener: ((StarRatingBar, Int) -> Unit)? = null

    var rating: Int = 0
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (i in 1..5) {
            val star = TextView(context)
            star.text = "★"
            star.textSize = 32f
            star.setPadding(8, 0, 8, 0)
            star.setOnClickListener { setRating(i, true) }
            stars.add(star)
            addView(star)
        }
        paint()
    }

    /** The rating shown before the user taps; the listener is not told. */
    fun setDefaultRating(value: Int) {
        setRating(value, false)
    }

    fun setRatingChangeListener(listener: (StarRatingBar, Int) -> Unit) {
        this.listener = listener
    }

    private fun setRating(value: Int, notify: Boolean) {
        rating = value.coerceIn(0, 5)
        paint()
        if (notify) listener?.invoke(this, rating)
    }

    private fun paint() {
        stars.forEachIndexed { index, star ->
            star.setTextColor(if (index < rating) Color.parseColor("#FFC107") else Color.parseColor("#DDDDDD"))
        }
    }
}
