package util

import androidx.core.content.ContextCompat
import appcontext.AppContext

/** The app's strings and colours by resource id. */
object ResourceUtils {

    @JvmStatic
    fun getString(resId: Int): String = AppContext.getContext().getString(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContext.getContext(), resId)
}
