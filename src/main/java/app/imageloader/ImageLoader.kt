/*
 * Declares one contract for loading an image source into an ImageView. Nearly every display,
 * caching and blur option is a defaulted parameter, so callers name only the options they change.
 */
package app.imageloader

import android.widget.ImageView
import com.rentavan.melo.R
import com.cts.imageloader.CacheType
import com.cts.imageloader.DecodeFormat
import com.cts.imageloader.DiskCache
import com.cts.imageloader.Format
import com.cts.imageloader.ScaleType

//全局图片加载
interface ImageLoader {
    /**
     * The source is typed Any?, so each implementation decides which source types it accepts.
     * Kotlin does not allow overrides to redeclare these defaults, so every caller gets the same
     * ones: an error drawable, CacheType.LOCAL2MEMORY, ScaleType.CENTER_CROP and Format.IMAGE.
     */
    fun load(
        imageView: ImageView,
        any: Any?,
        thumbnail: Float? = null,
        roundedCorners: Int? = 0,
        placeholder: Int? = null,
        errorResId: Int? = R.drawable.sdkc_shape_placeholder_rec_rad3,
        cacheType: CacheType? = CacheType.LOCAL2MEMORY,
        scaleType: ScaleType? = ScaleType.CENTER_CROP,
        format: Format? = Format.IMAGE,
        loopCount: Int? = -1,
        blurSampling: Int? = 0,
        overrideWidth: Int? = null,
        overrideHeight: Int? = null,
        decodeFormat: DecodeFormat? = null,
        diskCache: DiskCache? = null,
        skipMemoryCache: Boolean? = null,
        blurRadius: Int? = null,
        transformPlaceholder: Boolean = false,
        callback: LoadCallback? = null,
        roundedByOutline: Boolean = false,
        thumbnailUrl: Any? = null
    )

}
