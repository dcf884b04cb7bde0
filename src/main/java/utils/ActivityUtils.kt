package utils

import android.widget.ImageView
import image.loader.ImageLoader

/** Pictures of the shop's rows: an owner's avatar (circled) and a goods' picture. */
object ActivityUtils {
    @JvmStatic
    fun loadAvatar(imageView: ImageView, url: String?) = ImageLoader.loadAvatar(imageView, url)

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) = ImageLoader.loadImage(imageView, url)
}
