package image

import android.widget.ImageView
import image.loader.ImageLoader

/** Loads a country's flag (its picture address) into an image view. */
fun ImageView.loadFlag(flagUrl: String?) {
    ImageLoader.load(this, flagUrl)
}
