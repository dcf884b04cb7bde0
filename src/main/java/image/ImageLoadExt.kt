package image

import android.widget.ImageView
import image.loader.loadRoundedImage

/** Shows the picture at url as it is (cropped to the view), with no placeholder. */
fun ImageView.load(url: String?) {
    loadRoundedImage(url, 0, null, null, null)
}

/** Shows the picture at url with corners rounded by radius px. */
fun ImageView.display(url: String?, radius: Int) {
    loadRoundedImage(url, radius)
}

/** Shows the picture at url with an optional placeholder, error image, corner radius, thumbnail and scale type. */
fun ImageView.display(
    url: String?, placeholder: Int?, errorResId: Int?, radius: Int?, thumbnail: Float?,
    scaleType: com.cts.imageloader.ScaleType?
) {
    imageloader.ImageLoaderHolder.getInstance().loadRounded(this, url, radius, thumbnail, placeholder, errorResId,
        null, scaleType, null, null, null, null, null)
}

/** Shows the picture at url, radius px rounded (0 or less: square), with placeholder until it arrives and on failure. */
fun ImageView.loadPlaceholder(
    url: String?, radius: Int, placeholder: Int? = null,
    scaleType: com.cts.imageloader.ScaleType? = com.cts.imageloader.ScaleType.CENTER_CROP
) {
    display(url, placeholder, placeholder, if (radius > 0) radius else 0, null, scaleType)
}

/** Shows the picture at url as scaleType fits it, with no placeholder. */
fun ImageView.load(url: String?, scaleType: com.cts.imageloader.ScaleType?) {
    display(url, null, null, 0, null, scaleType)
}
