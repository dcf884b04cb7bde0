package image

import android.widget.ImageView
import image.loader.loadRoundedImage
import image.loader.loadImage as loadCircleImage

/** Shows an avatar, cut to a circle. */
fun ImageView.loadAvatar(url: String?) {
    loadCircleImage(url)
}

/** Shows the picture at url as it is (cropped to the view), placeholder (if any) until it arrives. */
fun ImageView.loadImage(url: String?, placeholder: Int? = null) {
    loadRoundedImage(url, 0, null, placeholder, null)
}

/** Shows the picture at url with corners rounded by radius px. */
fun ImageView.loadRoundImage(url: String?, radius: Int) {
    loadRoundedImage(url, radius)
}
