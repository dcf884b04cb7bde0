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
