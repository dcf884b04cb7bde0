package com.rentavan.melo.widget.view

import android.graphics.Color
import util.AppLog

/** Applies a colour list as the server sends it ("#FF0000,#00FF00", one or more) to a GradientTextView. */
object GradientTextHelper {
    @JvmStatic
    fun applyColors(view: GradientTextView, colors: String?) {
        val parsed = colors.orEmpty().split(',').mapNotNull { part ->
            val text = part.trim()
            if (text.isEmpty()) null else try {
                Color.parseColor(text)
            } catch (e: IllegalArgumentException) {
                AppLog.e("GradientTextHelper", "bad colour $text")
                null
            }
        }
        view.gradientColors = if (parsed.isEmpty()) intArrayOf(Color.WHITE) else parsed.toIntArray()
    }
}
