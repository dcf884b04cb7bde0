package app.imageloader

import android.widget.ImageView
import com.cts.imageloader.Format
import com.cts.imageloader.LoadStrategy
import glide.GlideLoader
import kotlin.jvm.JvmOverloads

/**
 * 图片加载门面类，统一入口；内部按 LoadStrategy 代理给具体加载实现，默认 GLIDE。
 *
 * 设计要点：
 * - 单一入口：所有外部调用走 ImageLoaderFacade 的 load* 方法，避免直接依赖具体实现。
 * - 策略解耦：通过 LoadStrategy 选择底层实现。
 * - 向后兼容：保留多组 Java 可重载方法（位置可空参数），同时提供 Kotlin 默认参数版本。
 */
class ImageLoaderFacade @JvmOverloads constructor(loadStrategy: LoadStrategy = LoadStrategy.GLIDE) {

    /**
     * Built once per facade and never reassigned, so every call on the same instance uses the same
     * loader. The when is used as a value and has no else branch, so each LoadStrategy value needs
     * its own branch here; adding a strategy value stops this from compiling until a loader is
     * added for it.
     */
    private val engine: ImageLoader = when (loadStrategy) {
        // Each facade creates its own GlideLoader instead of sharing one. It is stored as the
        // ImageLoader type, so the rest of the class only calls that type's load method.
        LoadStrategy.GLIDE -> GlideLoader()
    }

    /* ==================== Java-friendly wrappers ==================== */
    /**
     * 基础：使用默认参数加载
     */
    @JvmOverloads
    fun load(iv: ImageView, url: Any?) = loadImageFull(iv, url)

    /**
     * 缩略图倍率 + 占位图
     * 等同于 loadImageFull(..., thumbnail = size)
     */
    @JvmOverloads
    fun load(iv: ImageView, url: Any?, thumbnail: Float?, placeholder: Int?) = loadWithThumbnail(iv, url, thumbnail, placeholder)

    /**
     * Routes through loadImageFull, so besides the given thumbnail and placeholder the image gets
     * the circle-crop defaults. For example, loadWithThumbnail(iv, url, 0.3f, null) reaches the
     * engine with roundedCorners -1, scaleType CIRCLE_CROP, the circular error drawable,
     * LOCAL2MEMORY caching and blurSampling 0. The four-argument load overload also ends up here.
     */
    fun loadWithThumbnail(iv: ImageView, url: Any?, thumbnail: Float?, placeholder: Int?) =
        loadImageFull(iv, url, thumbnail, placeholder)

    /**
     * 缩略图 + 同时指定占位/失败图，方便一次调用
     */
    @JvmOverloads
    fun loadWithThumbnailAndPlaceholder(iv: ImageView, url: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?) =
        loadImageFull(iv, url, thumbnail, placeholder, errorResId)

    /**
     * 一次性携带常用参数扩展（复用 canonical 方法）
     */
    @JvmOverloads
    fun loadWithOptions(
        iv: ImageView,
        url: Any?,
        thumbnail: Float?,
        placeholder: Int?,
        errorResId: Int?,
        cacheType: com.cts.imageloader.CacheType?,
        scaleType: com.cts.imageloader.ScaleType?,
        blurSampling: Int?,
        overrideWidth: Int?,
        overrideHeight: Int?,
        decodeFormat: com.cts.imageloader.DecodeFormat?,
        diskCache: com.cts.imageloader.DiskCache?
    ) = loadImageFull(
        iv, url, thumbnail, placeholder, errorResId, cacheType, scaleType, blurSampling, overrideWidth, overrideHeight, decodeFormat, diskCache
    )

    /**
     * Full image loading method with comprehensive parameter support and Java-friendly overloads.
     * 默认圆形裁剪，不带圆角（roundedCorners = -1）。
     */
    @JvmOverloads
    fun loadImageFull(
            imageView: ImageView,
            url: Any?,
            thumbnail: Float? = null,
            placeholder: Int? = null,
            errorResId: Int? = com.rentavan.melo.R.drawable.sdkc_shape_placeholder_circle,
            cacheType: com.cts.imageloader.CacheType? = com.cts.imageloader.CacheType.LOCAL2MEMORY,
            scaleType: com.cts.imageloader.ScaleType? = com.cts.imageloader.ScaleType.CIRCLE_CROP,
            blurSampling: Int? = 0,
            overrideWidth: Int? = null,
            overrideHeight: Int? = null,
            decodeFormat: com.cts.imageloader.DecodeFormat? = null,
            diskCache: com.cts.imageloader.DiskCache? = null,
            skipMemoryCache: Boolean? = null,
            blurRadius: Int? = null,
            transformPlaceholder: Boolean = false,
            callback: LoadCallback? = null
    ) = // 未传的参数（format、loopCount、roundedByOutline、thumbnailUrl）使用引擎的默认值
        engine.load(imageView, url, thumbnail, -1, placeholder, errorResId, cacheType, scaleType, blurSampling = blurSampling, overrideWidth = overrideWidth, overrideHeight = overrideHeight, decodeFormat = decodeFormat, diskCache = diskCache, skipMemoryCache = skipMemoryCache, blurRadius = blurRadius, transformPlaceholder = transformPlaceholder, callback = callback)

    /* ==================== Rounded loading family ==================== */
    /** 圆角基础 */
    @JvmOverloads
    fun loadRounded(iv: ImageView, url: Any?, roundedCorners: Int?) = loadRoundedFull(iv, url, roundedCorners)

    /** 圆角 + 缩略图倍率 */
    @JvmOverloads
    fun loadRoundedWithThumbnail(iv: ImageView, url: Any?, roundedCorners: Int?, thumbnail: Float?, placeholder: Int?) =
        loadRoundedFull(iv, url, roundedCorners, thumbnail, placeholder)

    /** 圆角 + 缩略图 + 占位/失败图 */
    @JvmOverloads
    fun loadRoundedWithThumbnailAndPlaceholder(iv: ImageView, url: Any?, roundedCorners: Int?, thumbnail: Float?, placeholder: Int?, errorResId: Int?) =
        loadRoundedFull(iv, url, roundedCorners, thumbnail, placeholder, errorResId)

    /** 圆角 + 常用参数扩展 */
    @JvmOverloads
    fun loadRoundedWithOptions(iv: ImageView, url: Any?, roundedCorners: Int?, thumbnail: Float?, placeholder: Int?, errorResId: Int?, cacheType: com.cts.imageloader.CacheType?, scaleType: com.cts.imageloader.ScaleType?, blurSampling: Int?, overrideWidth: Int?, overrideHeight: Int?, decodeFormat: com.cts.imageloader.DecodeFormat?, diskCache: com.cts.imageloader.DiskCache?) =
        loadRoundedFull(iv, url, roundedCorners, thumbnail, placeholder, errorResId, cacheType, scaleType, blurSampling, overrideWidth, overrideHeight, decodeFormat, diskCache)
    /**
     * 圆角 + 变换/占位补充参数
     */
    @JvmOverloads
    fun loadRoundedWithTransform(iv: ImageView, url: Any?, roundedCorners: Int?, thumbnail: Float?, placeholder: Int?, errorResId: Int?, cacheType: com.cts.imageloader.CacheType?, scaleType: com.cts.imageloader.ScaleType?, blurSampling: Int?, overrideWidth: Int?, overrideHeight: Int?, decodeFormat: com.cts.imageloader.DecodeFormat?, diskCache: com.cts.imageloader.DiskCache?, skipMemoryCache: Boolean?, blurRadius: Int?, transformPlaceholder: Boolean) =
        loadRoundedFull(iv, url, roundedCorners, thumbnail, placeholder, errorResId, cacheType, scaleType, blurSampling, overrideWidth, overrideHeight, decodeFormat, diskCache, skipMemoryCache, blurRadius, transformPlaceholder)

    /**
     * Full rounded image loading with comprehensive parameter support.
     */
    @JvmOverloads
    fun loadRoundedFull(
            imageView: ImageView,
            url: Any?,
            roundedCorners: Int?,
            thumbnail: Float? = null,
            placeholder: Int? = null,
            errorResId: Int? = com.rentavan.melo.R.drawable.sdkc_shape_placeholder_rec_rad3,
            cacheType: com.cts.imageloader.CacheType? = com.cts.imageloader.CacheType.LOCAL2MEMORY,
            scaleType: com.cts.imageloader.ScaleType? = com.cts.imageloader.ScaleType.CENTER_CROP,
            blurSampling: Int? = 0,
            overrideWidth: Int? = null,
            overrideHeight: Int? = null,
            decodeFormat: com.cts.imageloader.DecodeFormat? = null,
            diskCache: com.cts.imageloader.DiskCache? = null,
            skipMemoryCache: Boolean? = null,
            blurRadius: Int? = null,
            transformPlaceholder: Boolean = false,
            callback: LoadCallback? = null,
            roundedByOutline: Boolean = false
    ) = engine.load(imageView, url, thumbnail, roundedCorners, placeholder, errorResId, cacheType, scaleType, blurSampling = blurSampling, overrideWidth = overrideWidth, overrideHeight = overrideHeight, decodeFormat = decodeFormat, diskCache = diskCache, skipMemoryCache = skipMemoryCache, blurRadius = blurRadius, transformPlaceholder = transformPlaceholder, callback = callback, roundedByOutline = roundedByOutline)
    /* -------------------- Corner radius loading family (alias to roundedByOutline semantics) -------------------- */
    /**
     * 使用 Outline 方式进行圆角裁剪的简易入口
     */
    @JvmOverloads
    fun loadCorners(iv: ImageView, url: Any?, roundedCorners: Int?) = loadRoundedOutline(iv, url, roundedCorners)

    /**
     * loadRoundedOutline: 与 roundedByOutline=true 的完整调用等价的便捷封装
     */
    @JvmOverloads
    fun loadRoundedOutline(iv: ImageView, url: Any?, roundedCorners: Int?, placeholder: Int? = null, errorResId: Int? = com.rentavan.melo.R.drawable.sdkc_shape_placeholder_rec_rad3) =
        loadRoundedFull(iv, url, roundedCorners, placeholder = placeholder, errorResId = errorResId, roundedByOutline = true)

    /* ==================== Simple loading family ==================== */
    @JvmOverloads
    fun loadSimple(iv: ImageView, url: Any?) = loadThumbnailUrl(iv, url)
    
    /**
     * The four-argument load takes the same thumbnail and placeholder, but this method goes
     * through loadThumbnailUrl instead. The image is centre-cropped, no error drawable is set
     * because errorResId stays null, and no corner radius is passed, so the engine's own default
     * applies. loadSimple takes the same path with thumbnail and placeholder left null.
     */
    @JvmOverloads
    fun loadSimpleThumbnail(iv: ImageView, url: Any?, thumbnail: Float?, placeholder: Int?) = loadThumbnailUrl(iv, url, thumbnail, placeholder)
    
    /**
     * Every parameter is forwarded by position, so an explicit null replaces loadThumbnailUrl's
     * default instead of falling back to it: a null scaleType reaches the engine as null, not
     * CENTER_CROP. The argument order must match loadThumbnailUrl's declaration, and swapping
     * overrideWidth and overrideHeight, both Int?, would still compile.
     */
    @JvmOverloads
    fun loadWithThumbnailOptions(iv: ImageView, url: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?, cacheType: com.cts.imageloader.CacheType?, scaleType: com.cts.imageloader.ScaleType?, blurSampling: Int?, overrideWidth: Int?, overrideHeight: Int?, decodeFormat: com.cts.imageloader.DecodeFormat?, diskCache: com.cts.imageloader.DiskCache?) =
        loadThumbnailUrl(iv, url, thumbnail, placeholder, errorResId, cacheType, scaleType, blurSampling, overrideWidth, overrideHeight, decodeFormat, diskCache)
    
    /**
     * Forwards by position like loadWithThumbnailOptions and adds skipMemoryCache. A null there is
     * passed on unchanged, which is the same value loadThumbnailUrl uses when the argument is left
     * out.
     */
    @JvmOverloads
    fun loadWithSkipCache(iv: ImageView, url: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?, cacheType: com.cts.imageloader.CacheType?, scaleType: com.cts.imageloader.ScaleType?, blurSampling: Int?, overrideWidth: Int?, overrideHeight: Int?, decodeFormat: com.cts.imageloader.DecodeFormat?, diskCache: com.cts.imageloader.DiskCache?, skipMemoryCache: Boolean?) =
        loadThumbnailUrl(iv, url, thumbnail, placeholder, errorResId, cacheType, scaleType, blurSampling, overrideWidth, overrideHeight, decodeFormat, diskCache, skipMemoryCache)
    
    /**
     * Adds blurRadius to what loadWithSkipCache forwards. blurSampling and blurRadius reach the
     * engine as separate values, and the engine decides how they combine. A null blurSampling from
     * Java replaces the default of 0 rather than falling back to it.
     */
    @JvmOverloads
    fun loadWithBlur(iv: ImageView, url: Any?, thumbnail: Float?, placeholder: Int?, errorResId: Int?, cacheType: com.cts.imageloader.CacheType?, scaleType: com.cts.imageloader.ScaleType?, blurSampling: Int?, overrideWidth: Int?, overrideHeight: Int?, decodeFormat: com.cts.imageloader.DecodeFormat?, diskCache: com.cts.imageloader.DiskCache?, skipMemoryCache: Boolean?, blurRadius: Int?) =
        loadThumbnailUrl(iv, url, thumbnail, placeholder, errorResId, cacheType, scaleType, blurSampling, overrideWidth, overrideHeight, decodeFormat, diskCache, skipMemoryCache, blurRadius)

    /**
     * Full simple loading with an optional separate thumbnail URL.
     */
    @JvmOverloads
    fun loadThumbnailUrl(
            imageView: ImageView,
            url: Any?,
            thumbnail: Float? = null,
            placeholder: Int? = null,
            errorResId: Int? = null,
            cacheType: com.cts.imageloader.CacheType? = com.cts.imageloader.CacheType.LOCAL2MEMORY,
            scaleType: com.cts.imageloader.ScaleType? = com.cts.imageloader.ScaleType.CENTER_CROP,
            blurSampling: Int? = 0,
            overrideWidth: Int? = null,
            overrideHeight: Int? = null,
            decodeFormat: com.cts.imageloader.DecodeFormat? = null,
            diskCache: com.cts.imageloader.DiskCache? = null,
            skipMemoryCache: Boolean? = null,
            blurRadius: Int? = null,
            transformPlaceholder: Boolean = false,
            callback: LoadCallback? = null,
            thumbnailUrl: Any? = null
    ) = engine.load(imageView, url, thumbnail, placeholder = placeholder, errorResId = errorResId, cacheType = cacheType, scaleType = scaleType, blurSampling = blurSampling, overrideWidth = overrideWidth, overrideHeight = overrideHeight, decodeFormat = decodeFormat, diskCache = diskCache, skipMemoryCache = skipMemoryCache, blurRadius = blurRadius, transformPlaceholder = transformPlaceholder, callback = callback, thumbnailUrl = thumbnailUrl)

    /**
     * Convenience: load with a separate thumbnail URL
     */
    @JvmOverloads
    fun loadWithThumbnailUrl(
            imageView: ImageView,
            url: Any?,
            thumbnailUrl: Any?,
            scaleType: com.cts.imageloader.ScaleType? = null,
            cacheType: com.cts.imageloader.CacheType? = null,
            callback: LoadCallback? = null
    ) = loadThumbnailUrl(imageView, url, scaleType = scaleType, cacheType = cacheType, callback = callback, thumbnailUrl = thumbnailUrl)

    /* ==================== Defaults ==================== */
    @JvmOverloads
    fun loadDefaults(iv: ImageView, url: Any?) = loadWebp(iv, url)
        /* ==================== WEBP / Animated images ==================== */
    /**
     * 便捷 WEBP/动图加载接口 - 直接通过形参结构化设置，以 Format.WEBP 交给底层引擎。
     */
    @JvmOverloads
    fun loadWebp(
            iv: ImageView,
            url: Any?,
            loopCount: Int? = 0,
            thumbnail: Float? = null,
            roundedCorners: Int? = 0,
            placeholder: Int? = null,
            errorResId: Int? = com.rentavan.melo.R.drawable.sdkc_shape_placeholder_rec_rad3,
            cacheType: com.cts.imageloader.CacheType? = com.cts.imageloader.CacheType.LOCAL2MEMORY,
            scaleType: com.cts.imageloader.ScaleType? = com.cts.imageloader.ScaleType.CENTER_CROP,
            overrideWidth: Int? = null,
            overrideHeight: Int? = null,
            decodeFormat: com.cts.imageloader.DecodeFormat? = null,
            diskCache: com.cts.imageloader.DiskCache? = null,
            skipMemoryCache: Boolean? = null,
            transformPlaceholder: Boolean = false,
            callback: LoadCallback? = null
    ) {
        // The first ten arguments are positional, so they must stay in engine.load's parameter
        // order, with Format.WEBP and loopCount right after scaleType; the rest are named. No
        // blurSampling, blurRadius or thumbnailUrl is passed, so WebP loads always use the
        // engine's defaults for them. roundedCorners defaults to 0 here rather than the -1 that
        // loadImageFull sends. loadDefaults(iv, url) lands here with loopCount 0, no thumbnail,
        // the rectangular error drawable, LOCAL2MEMORY caching and CENTER_CROP.
        engine.load(iv, url, thumbnail, roundedCorners, placeholder, errorResId, cacheType, scaleType, Format.WEBP, loopCount, overrideWidth = overrideWidth, overrideHeight = overrideHeight, decodeFormat = decodeFormat, diskCache = diskCache, skipMemoryCache = skipMemoryCache, transformPlaceholder = transformPlaceholder, callback = callback)
    }

    /** A circle-cropped picture; placeholder shows while it loads and when it fails. */
    @JvmOverloads
    fun loadCircleDefaults(iv: ImageView, url: Any?, thumbnail: Float? = null, placeholder: Int? = null) =
        loadThumbnailUrl(iv, url, thumbnail, placeholder, placeholder, scaleType = com.cts.imageloader.ScaleType.CIRCLE_CROP)

    /** A centre-cropped picture with its placeholder and its error picture. */
    @JvmOverloads
    fun loadThumbnailDefaults(iv: ImageView, url: Any?, errorIcon: Int? = null, placeholderIcon: Int? = null) =
        loadThumbnailUrl(iv, url, placeholder = placeholderIcon, errorResId = errorIcon)
}
