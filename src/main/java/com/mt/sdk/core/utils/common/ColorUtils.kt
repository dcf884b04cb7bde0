package com.mt.sdk.core.utils.common

import android.graphics.Color
import androidx.core.content.ContextCompat
import appcontext.AppContext

/** Colours by resource id or by "#RRGGBB" text. */
object ColorUtils {
    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContext.getContext(), resId)

    @JvmStatic
    fun getColor(color: String): Int = Color.parseColor(color)
}
