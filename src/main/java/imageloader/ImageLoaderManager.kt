/*
 * Forwards picture loads to ImageLoaderHolder's shared instance through one manager that is
 * created eagerly, so callers can reach it only through getInstance.
 */
package imageloader

import android.widget.ImageView
import com.cts.imageloader.CacheType
import com.cts.imageloader.ScaleType

/** Loads a picture with the common options (thumbnail, placeholder, error picture, cache, fit, corners). */
class ImageLoaderManager private constructor() {

    /**
     * Passes its eight options through unchanged and in the same order, and passes null for the
     * holder's last four parameters, which this method never sets.
     */
    fun load(
        iv: ImageView, model: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, roundedCorners: Int?
    ) = ImageLoaderHolder.getInstance().load(
        iv, model, thumbnail, placeholder, errorResId, cacheType, scaleType, roundedCorners,
        null, null, null, null
    )

    companion object {
        private val instance = ImageLoaderManager()

        @JvmStatic
        fun getInstance(): ImageLoaderManager = instance
    }
}
