package image

import android.widget.ImageView
import image.loader.loadRoundedImage
import image.loader.loadImage as loadCircleImage

/** Shows an avatar, cut to a circle. */
fun ImageView.loadAvatar(url: String?) {
    loadCircleImage(url)
}

/** Shows the picture at url as it is (cropped to the view). */
fun ImageView.loadImage(url: String?) {
    loadRoundedImage(url, 0, null, null, null)
}

/** Shows the picture at url with corners rounded by radius px. */
fun ImageView.loadRoundImage(url: String?, radius: Int) {
    loadRoundedImage(url, radius)
}
