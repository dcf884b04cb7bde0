package image.loader

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a picture from an address into an image view (nothing for an empty address). */
object ImageLoader {
    @JvmStatic
    fun load(imageView: ImageView, url: String?) {
        if (url.isNullOrBlank()) {
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(imageView).load(url).into(imageView)
    }

    /** An avatar: circled, with a placeholder while it loads and an error picture when it fails. */
    @JvmStatic
    fun loadAvatar(imageView: ImageView, url: String?, thumbnail: Float? = null, placeholder: Int, errorResId: Int = 0) {
        var request = Glide.with(imageView).load(url)
            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform().placeholder(placeholder).error(errorResId))
        if (thumbnail != null && thumbnail > 0f && thumbnail < 1f) {
            @Suppress("DEPRECATION")
            request = request.thumbnail(thumbnail)
        }
        request.into(imageView)
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) = load(imageView, url)

    /** A picture with corners rounded by [radius] px (0: square), a placeholder while it loads and an error picture. */
    @JvmStatic
    fun loadImageDefaults(imageView: ImageView, url: String?, radius: Int = 0, placeholder: Int? = null, error: Int? = null) {
        var options = com.bumptech.glide.request.RequestOptions()
        if (radius > 0) {
            options = options.transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius))
        }
        if (placeholder != null) options = options.placeholder(placeholder)
        if (error != null) options = options.error(error)
        if (url.isNullOrBlank()) {
            if (error != null) imageView.setImageResource(error) else imageView.setImageDrawable(null)
            return
        }
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(imageView: ImageView, url: String?, radius: Int?, placeholder: Int? = null, error: Int? = null) =
        loadImageDefaults(imageView, url, radius ?: 0, placeholder, error)

    /** A picture showing [placeholder] while it loads and [err] when it fails. */
    @JvmStatic
    fun loadWithPlaceholder(imageView: ImageView, url: String?, placeholder: Int, err: Int) =
        loadImageDefaults(imageView, url, 0, placeholder, err)

    /** A drawable of the app (circled when [circle]). */
    @JvmStatic
    fun loadRes(imageView: ImageView, resId: Int, circle: Boolean) {
        var request = Glide.with(imageView).load(resId)
        if (circle) request = request.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
        request.into(imageView)
    }

    /** A picture file on the device (circled when [circle]); nothing for an empty path. */
    @JvmStatic
    fun loadPath(imageView: ImageView, path: String?, circle: Boolean) {
        if (path.isNullOrBlank()) {
            imageView.setImageDrawable(null)
            return
        }
        var request = Glide.with(imageView).load(java.io.File(path))
        if (circle) request = request.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
        request.into(imageView)
    }

    /** A small icon from an address (nothing for an empty address). */
    @JvmStatic
    fun loadIcon(imageView: ImageView, url: String?) = load(imageView, url)

    /** An avatar with no placeholder or error picture. */
    @JvmStatic
    fun loadAvatar(imageView: ImageView, url: String?) = loadAvatar(imageView, url, null, 0, 0)

    /** A picture, showing [placeholder] while it loads and when it fails. */
    @JvmStatic
    fun load(imageView: ImageView, url: String?, placeholder: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }
}
