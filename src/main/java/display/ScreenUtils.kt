package display

import android.content.res.Resources

/** Sizes of the screen the app draws on. */
object ScreenUtils {

    /** The height of the system status bar in pixels; 0 when the system does not tell it. */
    @JvmStatic
    val statusBarHeight: Int
        get() {
            val resources = Resources.getSystem()
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

    /** The width of the screen in pixels. */
    @JvmStatic
    fun getScreenWidth(context: android.content.Context): Int = context.resources.displayMetrics.widthPixels
}
