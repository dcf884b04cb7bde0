package imageext

import android.widget.ImageView
import image.loadRoundImage

/** Shows the picture at url with its corners rounded by radius px. */
fun ImageView.loadRoundCorner(url: String?, radius: Int) {
    loadRoundImage(url, radius)
}
