/*
 * Reads the app's strings and colours through the application context, and shows or hides the soft
 * keyboard for a given view.
 */
package utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import appcontext.AppContext

object UiUtils {

    @JvmStatic
    fun getString(resId: Int): String = AppContext.getContext().getString(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContext.getContext(), resId)

    /** Shows the keyboard for view, or hides it from view's window. */
    @JvmStatic
    fun setSoftInputVisible(visible: Boolean, context: Context?, view: View?) {
        context ?: return
        view ?: return
        // The cast is nullable, so a missing input service ends the call quietly, like a missing
        // context or view.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        if (visible) {
            // Focus comes first because showSoftInput acts on the focused view.
            view.requestFocus()
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
