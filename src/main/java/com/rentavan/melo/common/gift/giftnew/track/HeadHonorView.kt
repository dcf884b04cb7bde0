package com.rentavan.melo.common.gift.giftnew.track

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.rentavan.melo.common.gift.download.AppCfgDownloadManager

/**
 * The avatar frame (honor head) around an avatar: the frame's picture as the config download
 * stored it; no frame (id 0, or not downloaded) hides the view.
 */
class HeadHonorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** Shows frame headId around the avatar appface. */
    fun showHeadHonor(appface: String?, headId: String) {
        val id = headId.toIntOrNull() ?: 0
        val path = if (id > 0) AppCfgDownloadManager.getAnimPath(id.toString()) else ""
        val bitmap = if (path.isNotEmpty()) BitmapFactory.decodeFile(path) else null
        if (bitmap == null) {
            release()
            return
        }
        setImageBitmap(bitmap)
        visibility = VISIBLE
    }

    /** Takes the frame off. */
    fun release() {
        setImageDrawable(null)
        visibility = GONE
    }
}
