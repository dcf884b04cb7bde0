package display

import android.content.res.Resources

/** Sizes of the screen the app draws on. */
object ScreenUtils {

    /** dp (density-independent pixels) to pixels on context's screen, rounded. */
    @JvmStatic
    fun dp2px(context: android.content.Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** dp to pixels (as dp2px). */
    @JvmStatic
    fun dpToPx(context: android.content.Context, dp: Float): Int = dp2px(context, dp)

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
