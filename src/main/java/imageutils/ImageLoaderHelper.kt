package imageutils

import android.widget.ImageView
import image.loader.ImageLoader

/** Picture loads of the shop's rows. */
object ImageLoaderHelper {

    /** Loads url, showing placeholder while it loads and if it fails. */
    @JvmStatic
    fun loadWithPlaceholder(imageView: ImageView, url: String?, placeholder: Int) {
        ImageLoader.loadImageDefaults(imageView, url, 0, placeholder, placeholder)
    }
}
