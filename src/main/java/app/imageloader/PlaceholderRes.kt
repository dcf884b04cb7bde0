package app.imageloader

import com.rentavan.melo.R

/** The pictures shown while a picture loads or when it fails. */
object PlaceholderRes {
    val sdkc_shape_placeholder_circle: Int get() = R.drawable.sdkc_shape_placeholder_circle
    val sdkc_shape_placeholder_rec_rad3: Int get() = R.drawable.sdkc_shape_placeholder_rec_rad3
}
