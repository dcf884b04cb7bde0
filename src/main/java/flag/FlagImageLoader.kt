package flag

import android.widget.ImageView
import image.loadFlag

/** Loads a country's flag (its picture address) into an image view. */
object FlagImageLoader {
    @JvmStatic
    fun load(view: ImageView, flagUrl: String?) {
        view.loadFlag(flagUrl)
    }
}
