package image

import android.widget.ImageView
import imageloader.ImageLoaderHolder

/** Loads a picture address into an image view, with a placeholder (0 for none). */
object ImageViewExt {

    @JvmStatic
    fun loadUrl(iv: ImageView?, url: String, placeholder: Int) {
        if (iv == null) return
        val holder = if (placeholder != 0) placeholder else null
        ImageLoaderHolder.getInstance().load(iv, url, null, holder, holder, null, null, null, null, null, null, null)
    }
}
