/*
 * Turns one ImageLoader request into a Glide request. The options come first (placeholder, error
 * picture, size, caches, decode format), then a list of bitmap transforms, then the main request.
 * That request gets at most one kind of thumbnail and a listener that reports the result to
 * callback. Corners are rounded either as a bitmap transform or by clipping the view to a rounded
 * outline, never both. BlurTransformation is the blur the transform list uses.
 */
package glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.imageloader.ImageLoader
import app.imageloader.LoadCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.cts.imageloader.CacheType
import com.cts.imageloader.DecodeFormat
import com.cts.imageloader.DiskCache
import com.cts.imageloader.Format
import com.cts.imageloader.ScaleType
import java.security.MessageDigest

/** Loads pictures with Glide, every option of ImageLoader mapped to Glide's. */
class GlideLoader : ImageLoader {

    override fun load(
        imageView: ImageView,
        any: Any?,
        thumbnail: Float?,
        roundedCorners: Int?,
        placeholder: Int?,
        errorResId: Int?,
        cacheType: CacheType?,
        scaleType: ScaleType?,
        format: Format?,
        loopCount: Int?,
        blurSampling: Int?,
        overrideWidth: Int?,
        overrideHeight: Int?,
        decodeFormat: DecodeFormat?,
        diskCache: DiskCache?,
        skipMemoryCache: Boolean?,
        blurRadius: Int?,
        transformPlaceholder: Boolean,
        callback: LoadCallback?,
        roundedByOutline: Boolean,
        thumbnailUrl: Any?
    ) {
        val manager = Glide.with(imageView)
        var options = RequestOptions()
        // A resource id of 0 counts as none, for the placeholder and the error picture alike.
        placeholder?.takeIf { it != 0 }?.let { options = options.placeholder(it) }
        errorResId?.takeIf { it != 0 }?.let { options = options.error(it) }
        // The size is forced only when both sides are positive; otherwise Glide sizes the picture
        // to the view.
        if (overrideWidth != null && overrideHeight != null && overrideWidth > 0 && overrideHeight > 0) {
            options = options.override(overrideWidth, overrideHeight)
        }
        options = options.diskCacheStrategy(
            when (diskCache) {
                DiskCache.NONE -> DiskCacheStrategy.NONE
                DiskCache.ALL -> DiskCacheStrategy.ALL
                DiskCache.DATA -> DiskCacheStrategy.DATA
                DiskCache.RESOURCE -> DiskCacheStrategy.RESOURCE
                // A null choice falls back to Glide's AUTOMATIC strategy.
                DiskCache.AUTOMATIC, null -> DiskCacheStrategy.AUTOMATIC
            }
        )
        // Only the local caches: the memory cache is skipped when asked, or for LOCAL.
        if (skipMemoryCache == true || cacheType == CacheType.LOCAL) options = options.skipMemoryCache(true)
        when (decodeFormat) {
            DecodeFormat.PREFER_RGB_565 -> options = options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
            DecodeFormat.PREFER_ARGB_8888 -> options = options.format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
            // With no choice, Glide keeps its default format.
            null -> Unit
        }
        // Transforms run in list order: scale type first, then blur, then rounded corners. For
        // example, CENTER_CROP with blurRadius 8 and roundedCorners 12 gives CenterCrop,
        // BlurTransformation(8, 1), RoundedCorners(12).
        val transforms = ArrayList<Transformation<Bitmap>>()
        when (scaleType) {
            ScaleType.CENTER_CROP -> transforms.add(CenterCrop())
            ScaleType.FIT_CENTER -> transforms.add(FitCenter())
            ScaleType.CENTER_INSIDE -> transforms.add(CenterInside())
            ScaleType.CIRCLE_CROP -> transforms.add(CircleCrop())
            ScaleType.AUTO, null -> Unit
        }
        val radius = blurRadius ?: 0
        // A missing or non-positive blurSampling is raised to 1.
        if (radius > 0) transforms.add(BlurTransformation(radius, (blurSampling ?: 1).coerceAtLeast(1)))
        if (roundedCorners != null && roundedCorners > 0 && !roundedByOutline) transforms.add(RoundedCorners(roundedCorners))
        // This path clips the view itself, and getOutline reads the view's size each time, so the
        // rounding follows the view rather than the bitmap.
        if (roundedByOutline && roundedCorners != null && roundedCorners > 0) {
            imageView.outlineProvider = object : android.view.ViewOutlineProvider() {
                override fun getOutline(view: android.view.View, outline: android.graphics.Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, roundedCorners.toFloat())
                }
            }
            imageView.clipToOutline = true
        }
        // With no transforms, the options keep Glide's own handling of the view's scale type.
        if (transforms.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            options = options.transform(*transforms.toTypedArray())
        }

        var request: RequestBuilder<Drawable> = manager.load(any).apply(options)
        // Only one thumbnail is used, in this order: a thumbnail model; a size fraction strictly
        // between 0 and 1 (0.25 loads a quarter-size copy first); or the placeholder loaded
        // through the same options, so it gets the same transforms.
        if (thumbnailUrl != null) {
            request = request.thumbnail(manager.load(thumbnailUrl).apply(options))
        } else if (thumbnail != null && thumbnail > 0f && thumbnail < 1f) {
            @Suppress("DEPRECATION")
            request = request.thumbnail(thumbnail)
        } else if (transformPlaceholder && placeholder != null && placeholder != 0) {
            request = request.thumbnail(manager.load(placeholder).apply(options))
        }
        // Both handlers return false, so Glide still sets the picture or the error drawable on the
        // view.
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                callback?.onResult(false)
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // A loopCount of null or 0 keeps the GIF's own count; below 0 it loops forever,
                // and above 0 it plays that many times.
                if (resource is GifDrawable && loopCount != null && loopCount != 0) {
                    resource.setLoopCount(if (loopCount < 0) GifDrawable.LOOP_FOREVER else loopCount)
                }
                callback?.onResult(true)
                return false
            }
        }).into(imageView)
    }

    /** A cheap blur: the picture is scaled down by sampling times the radius step, then back up. */
    private class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // The scale-down factor is sampling times radius over 4 in integer division, at least
            // 2. For example, radius 8 and sampling 1 give 2, and radius 25 and sampling 2 give
            // 12.
            val factor = (sampling * radius / 4).coerceAtLeast(2)
            val w = (toTransform.width / factor).coerceAtLeast(1)
            val h = (toTransform.height / factor).coerceAtLeast(1)
            val small = Bitmap.createScaledBitmap(toTransform, w, h, true)
            // The result has the source's size, so only detail is lost.
            return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The key carries radius and sampling, so differently blurred copies are cached apart;
            // equals and hashCode match it.
            messageDigest.update("blur-$radius-$sampling".toByteArray())
        }

        override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling
        override fun hashCode() = radius * 31 + sampling
    }
}
