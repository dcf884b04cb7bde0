package common

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.rentavan.melo.R
import appcontext.AppContext
import util.CommonUtils

/** Saves pictures into the phone's gallery (Pictures/Melo). */
object MediaSaver {
    /** Saves [bitmap] as a PNG in the gallery and says so; its address there, or null when it failed. */
    @JvmStatic
    fun save(bitmap: Bitmap): Uri? {
        val resolver = AppContext.getContext().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "melo_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Melo")
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val saved = uri != null && try {
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
        } catch (e: Exception) {
            false
        }
        if (!saved && uri != null) resolver.delete(uri, null, null)
        CommonUtils.showToast(if (saved) R.string.picture_saved else R.string.picture_save_failed)
        return if (saved) uri else null
    }
}
