/*
 * Resolves a color resource ID to a color int through the application context from AppContext.
 */
package ui.color

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import appcontext.AppContext

class ColorResolver{
    companion object {
        fun getColor(@ColorRes id: Int) : Int {
            return ContextCompat.getColor(AppContext.getContext(), id)
        }
    }
}
