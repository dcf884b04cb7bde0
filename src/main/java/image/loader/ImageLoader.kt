package image.loader

import android.widget.ImageView
import app.imageloader.ImageLoaderFacade
import app.imageloader.LoadCallback
import app.imageloader.PlaceholderRes
import com.cts.imageloader.CacheType
import com.cts.imageloader.DecodeFormat
import com.cts.imageloader.DiskCache
import com.cts.imageloader.ScaleType

/**
 * One facade instance is shared by every extension in this file.
 */
private val loader = ImageLoaderFacade()

/**
 * 便捷使用的函数
 * @param url Any? 图片地址
 * @param thumbnail Float? 可选：宽高比例
 * @param placeholder Int? 可选：图片预置的 placeholder
 * @param errorResId Int? 可选：图片错误的 placeholder
 * @param cacheType CacheType? 可选：缓存类型
 * @param scaleType ScaleType? 可选：缩放
 * @param blurSampling Int? 可选：图片抽样，几分之一的取样
 * @param overrideWidth Int? 可选：指定宽度
 * @param overrideHeight Int? 可选：指定高度
 * @param decodeFormat DecodeFormat? 图片解码格式
 * @param diskCache DiskCache?
 * @param skipMemoryCache Boolean?
 */
fun ImageView.loadImage(
        url: Any?,
        thumbnail: Float? = null,
        placeholder: Int? = PlaceholderRes.sdkc_shape_placeholder_circle,
        errorResId: Int? = PlaceholderRes.sdkc_shape_placeholder_circle,
        cacheType: CacheType? = CacheType.LOCAL2MEMORY,
        scaleType: ScaleType? = ScaleType.CIRCLE_CROP,
        blurSampling: Int? = 0,
        overrideWidth: Int? = null,
        overrideHeight: Int? = null,
        decodeFormat: DecodeFormat? = null,
        diskCache: DiskCache? = null,
        skipMemoryCache: Boolean? = null,
        blurRadius: Int? = null,
        transformPlaceholder: Boolean = false,
        callback: LoadCallback? = null
){

    // Arguments are passed by position, so any reorder of the facade's parameters must be mirrored
    // here. Defaults give circle crop with the circle shape as both placeholder and error image,
    // local-to-memory caching and blurSampling 0.
    loader.loadImageFull(
            this,
            url,
            thumbnail,
            placeholder,
            errorResId,
            cacheType,
            scaleType,
            blurSampling,
            overrideWidth,
            overrideHeight,
            decodeFormat,
            diskCache,
            skipMemoryCache,
            blurRadius,
            transformPlaceholder,
            callback
    )
}

/**
 * 便捷使用的函数
 * @param url Any? 图片地址
 * @param thumbnail Float? 可选：宽高比例
 * @param placeholder Int? 可选：图片预置的 placeholder
 * @param errorResId Int? 可选：图片错误的 placeholder
 * @param cacheType CacheType? 可选：缓存类型
 * @param scaleType ScaleType? 可选：缩放
 * @param blurSampling Int? 可选：图片抽样，几分之一的取样
 * @param overrideWidth Int? 可选：指定宽度
 * @param overrideHeight Int? 可选：指定高度
 * @param decodeFormat DecodeFormat? 图片解码格式
 * @param diskCache DiskCache?
 * @param skipMemoryCache Boolean?
 */
fun ImageView.loadRoundedImage(
        url: Any?,
        roundedCorners: Int?,
        thumbnail: Float? = null,
        placeholder: Int? = null,
        errorResId: Int? = PlaceholderRes.sdkc_shape_placeholder_rec_rad3,
        cacheType: CacheType? = CacheType.LOCAL2MEMORY,
        scaleType: ScaleType? = ScaleType.CENTER_CROP,
        blurSampling: Int? = 0,
        overrideWidth: Int? = null,
        overrideHeight: Int? = null,
        decodeFormat: DecodeFormat? = null,
        diskCache: DiskCache? = null,
        skipMemoryCache: Boolean? = null,
        blurRadius: Int? = null,
        transformPlaceholder: Boolean = false,
        callback: LoadCallback? = null,
        roundedByOutline: Boolean = false
){
    // roundedCorners has no default and may be null. No placeholder is set by default, but errors
    // show the rec_rad3 shape. Scaling defaults to center crop. roundedByOutline is the final
    // positional argument, so its order must match the facade's.
    loader.loadRoundedFull(
            this,
            url,
            roundedCorners,
            thumbnail,
            placeholder,
            errorResId,
            cacheType,
            scaleType,
            blurSampling,
            overrideWidth,
            overrideHeight,
            decodeFormat,
            diskCache,
            skipMemoryCache,
            blurRadius,
            transformPlaceholder,
            callback,
            roundedByOutline
    )
}

/**
 * 便捷使用的函数
 *
 * @param url Any? 图片地址
 * @param thumbnail Float?  可选：宽高比例
 * @param placeholder Int? 可选：图片预置的 placeholder
 * @param errorResId Int? 可选：图片错误的 placeholder
 * @param cacheType CacheType? 可选：缓存类型
 * @param scaleType ScaleType? 可选：缩放
 * @param blurSampling Int? 可选：图片抽样，几分之一的取样
 * @param overrideWidth Int? 可选：指定宽度
 * @param overrideHeight Int? 可选：指定高度
 * @param decodeFormat DecodeFormat? 图片解码格式
 * @param diskCache DiskCache?
 * @param skipMemoryCache Boolean?
 */
fun ImageView.loadImageDefaults(
        url: Any?,
        thumbnail: Float? = null,
        placeholder: Int? = null,
        errorResId: Int? = null,
        cacheType: CacheType? = CacheType.LOCAL2MEMORY,
        scaleType: ScaleType? = ScaleType.CENTER_CROP,
        blurSampling: Int? = 0,
        overrideWidth: Int? = null,
        overrideHeight: Int? = null,
        decodeFormat: DecodeFormat? = null,
        diskCache: DiskCache? = null,
        skipMemoryCache: Boolean? = null,
        blurRadius: Int? = null,
        transformPlaceholder: Boolean = false,
        callback: LoadCallback? = null
){
    // Unlike loadImage, no placeholder or error image is set by default, and scaling is center
    // crop. It delegates to loadThumbnailDefaults, so arguments must stay in the facade's
    // positional order.
    loader.loadThumbnailUrl(
            this,
            url,
            thumbnail,
            placeholder,
            errorResId,
            cacheType,
            scaleType,
            blurSampling,
            overrideWidth,
            overrideHeight,
            decodeFormat,
            diskCache,
            skipMemoryCache,
            blurRadius,
            transformPlaceholder,
            callback
    )
}

/**
 * 便捷使用的函数
 *
 * @param url Any? 图片地址
 * @param loopCount Int? 可选：gif 循环次数
 * @param thumbnail Float?  可选：宽高比例
 * @param roundedCorners Int?
 * @param placeholder Int? 可选：图片预置的 placeholder
 * @param errorResId Int? 可选：图片错误的 placeholder
 * @param cacheType CacheType? 可选：缓存类型
 * @param scaleType ScaleType? 可选：缩放
 * @param overrideWidth Int? 可选：指定宽度
 * @param overrideHeight Int? 可选：指定高度
 * @param decodeFormat DecodeFormat? 图片解码格式
 * @param diskCache DiskCache?
 * @param skipMemoryCache Boolean?
 */
fun ImageView.loadGif(
        url: Any?,
        loopCount: Int? = 0,
        thumbnail: Float? = null,
        roundedCorners: Int? = 0,
        placeholder: Int? = null,
        errorResId: Int? = PlaceholderRes.sdkc_shape_placeholder_rec_rad3,
        cacheType: CacheType? = CacheType.LOCAL2MEMORY,
        scaleType: ScaleType? = ScaleType.CENTER_CROP,
        overrideWidth: Int? = null,
        overrideHeight: Int? = null,
        decodeFormat: DecodeFormat? = null,
        diskCache: DiskCache? = null,
        skipMemoryCache: Boolean? = null,
        transformPlaceholder: Boolean = false,
        callback: LoadCallback? = null
){
    // Delegates to loadWebp. Defaults are loopCount 0, roundedCorners 0, center crop and a
    // rec_rad3 error image. No blur options exist here. The argument order must match the
    // facade's.
    loader.loadWebp(
            this,
            url,
            loopCount,
            thumbnail,
            roundedCorners,
            placeholder,
            errorResId,
            cacheType,
            scaleType,
            overrideWidth,
            overrideHeight,
            decodeFormat,
            diskCache,
            skipMemoryCache,
            transformPlaceholder,
            callback
    )
}
