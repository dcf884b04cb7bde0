/*
 * Wraps one GlideLoader behind shorter positional methods. Each reorders its arguments into the
 * engine's long parameter list and fixes the rest: Format.IMAGE, a loop count of -1 (an animated
 * GIF loops forever), no outline rounding and no thumbnail model. Only loadCircleWithCallback
 * passes a callback. The later convenience methods call these with most arguments null. The
 * companion gives access to a single instance and a lazily made facade.
 */
package imageloader

import android.widget.ImageView
import app.imageloader.ImageLoaderFacade
import app.imageloader.LoadCallback
import com.cts.imageloader.CacheType
import com.cts.imageloader.DecodeFormat
import com.cts.imageloader.DiskCache
import com.cts.imageloader.Format
import com.cts.imageloader.ScaleType
import glide.GlideLoader

/**
 * The app's one picture loader: the facade for simple loads, and the positional loads (plain,
 * rounded, circled, blurred) that helpers such as ImageHelper use.
 */
class ImageLoaderHolder private constructor() {

    /**
     * Every method shares this one engine, which keeps no state between loads.
     */
    private val engine = GlideLoader()

    /**
     * Here roundedCorners is the eighth argument but goes to the engine's fourth slot. With
     * blurSampling 0 and no blur radius, no blur is added.
     */
    fun load(
        iv: ImageView, model: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, roundedCorners: Int?, overrideWidth: Int?,
        overrideHeight: Int?, decodeFormat: DecodeFormat?, diskCache: DiskCache?
    ) = engine.load(iv, model, thumbnail, roundedCorners, placeholder, errorResId, cacheType, scaleType, Format.IMAGE, -1, 0,
        overrideWidth, overrideHeight, decodeFormat, diskCache, null, null, false, null, false, null)

    /**
     * radius becomes the corner radius. blurSampling is passed on, but with no blur radius no blur
     * transform is added.
     */
    fun loadRounded(
        iv: ImageView, model: Any?, radius: Int?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, blurSampling: Int?, overrideWidth: Int?,
        overrideHeight: Int?, decodeFormat: DecodeFormat?, diskCache: DiskCache?
    ) = engine.load(iv, model, thumbnail, radius, placeholder, errorResId, cacheType, scaleType, Format.IMAGE, -1, blurSampling,
        overrideWidth, overrideHeight, decodeFormat, diskCache, null, null, false, null, false, null)

    /**
     * Corners are fixed at 0, so nothing is rounded. skipMemoryCache is the only addition over
     * load; CacheType.LOCAL also skips the memory cache.
     */
    fun loadWithOption(
        iv: ImageView, model: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, blurSampling: Int?, overrideWidth: Int?,
        overrideHeight: Int?, decodeFormat: DecodeFormat?, diskCache: DiskCache?, skipMemoryCache: Boolean?
    ) = engine.load(iv, model, thumbnail, 0, placeholder, errorResId, cacheType, scaleType, Format.IMAGE, -1, blurSampling,
        overrideWidth, overrideHeight, decodeFormat, diskCache, skipMemoryCache, null, false, null, false, null)

    /**
     * Adds blurRadius. For example, blurRadius 8 with blurSampling null scales the picture down by
     * 2 and back up, after any scale-type transform.
     */
    fun loadWithEffect(
        iv: ImageView, model: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, blurSampling: Int?, overrideWidth: Int?,
        overrideHeight: Int?, decodeFormat: DecodeFormat?, diskCache: DiskCache?, skipMemoryCache: Boolean?,
        blurRadius: Int?
    ) = engine.load(iv, model, thumbnail, 0, placeholder, errorResId, cacheType, scaleType, Format.IMAGE, -1, blurSampling,
        overrideWidth, overrideHeight, decodeFormat, diskCache, skipMemoryCache, blurRadius, false, null, false, null)

    /**
     * The fullest form, with corners, blur and transformPlaceholder. When no thumbnail fraction
     * applies and a non-zero placeholder is given, the placeholder is loaded as a thumbnail with
     * the same rounding and blur.
     */
    fun loadRoundedWithEffect(
        iv: ImageView, model: Any?, radius: Int?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, blurSampling: Int?, overrideWidth: Int?,
        overrideHeight: Int?, decodeFormat: DecodeFormat?, diskCache: DiskCache?, skipMemoryCache: Boolean?,
        blurRadius: Int?, transformPlaceholder: Boolean
    ) = engine.load(iv, model, thumbnail, radius, placeholder, errorResId, cacheType, scaleType, Format.IMAGE, -1, blurSampling,
        overrideWidth, overrideHeight, decodeFormat, diskCache, skipMemoryCache, blurRadius, transformPlaceholder, null, false, null)

    /**
     * A null scaleType becomes CIRCLE_CROP; any other scale type given is used instead, so the
     * picture is not circled.
     */
    fun loadCircle(
        iv: ImageView, model: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, blurSampling: Int?, overrideWidth: Int?,
        overrideHeight: Int?, decodeFormat: DecodeFormat?, diskCache: DiskCache?
    ) = engine.load(iv, model, thumbnail, 0, placeholder, errorResId, cacheType, scaleType ?: ScaleType.CIRCLE_CROP, Format.IMAGE, -1,
        blurSampling, overrideWidth, overrideHeight, decodeFormat, diskCache, null, null, false, null, false, null)

    /**
     * Same as loadCircle, plus memory-cache, blur and placeholder options. callback hears true
     * when the picture is ready and false when the load fails.
     */
    fun loadCircleWithCallback(
        iv: ImageView, model: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, blurSampling: Int?, overrideWidth: Int?,
        overrideHeight: Int?, decodeFormat: DecodeFormat?, diskCache: DiskCache?, skipMemoryCache: Boolean?,
        blurRadius: Int?, transformPlaceholder: Boolean, callback: LoadCallback?
    ) = engine.load(iv, model, thumbnail, 0, placeholder, errorResId, cacheType, scaleType ?: ScaleType.CIRCLE_CROP, Format.IMAGE, -1,
        blurSampling, overrideWidth, overrideHeight, decodeFormat, diskCache, skipMemoryCache, blurRadius, transformPlaceholder,
        callback, false, null)

    /**
     * instance is created with the class; the facade is created only on the first getFacade call.
     */
    companion object {
        private val instance = ImageLoaderHolder()
        private val facadeInstance by lazy { ImageLoaderFacade() }

        @JvmStatic
        fun getInstance(): ImageLoaderHolder = instance

        @JvmStatic
        fun getFacade(): ImageLoaderFacade = facadeInstance
    }

    /** Loads [model] into [iv] as it is: no placeholder, no transform. */
    fun loadImage(iv: ImageView, model: Any?) =
        load(iv, model, null, null, null, null, null, null, null, null, null, null)

    /** A plain load with placeholder, error picture, cache, scale and rounded corners. */
    fun loadImage(
        iv: ImageView, model: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, roundedCorners: Int?
    ) = load(iv, model, thumbnail, placeholder, errorResId, cacheType, scaleType, roundedCorners, null, null, null, null)

    /** A load with rounded corners, placeholder, error picture, cache, scale, size, decoding and disk cache (blurRadius 0: none). */
    fun loadImageWithOptions(
        iv: ImageView, model: Any?, roundedCorners: Int?, thumbnail: Float?, placeholder: Int?, errorResId: Int?,
        cacheType: CacheType?, scaleType: ScaleType?, blurRadius: Int, overrideWidth: Int?, overrideHeight: Int?,
        decodeFormat: DecodeFormat?, diskCache: DiskCache?
    ) = loadRoundedWithEffect(iv, model, roundedCorners, thumbnail, placeholder, errorResId, cacheType, scaleType, 0,
        overrideWidth, overrideHeight, decodeFormat, diskCache, null, blurRadius.takeIf { it > 0 }, false)
}
