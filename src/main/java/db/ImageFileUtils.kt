package db

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Pictures kept as files. */
object ImageFileUtils {
    /** Writes [bitmap] as a PNG into the app's cache; its path, or "" when it could not be written. */
    @JvmStatic
    fun save(context: Context, bitmap: Bitmap): String {
        val file = File(context.cacheDir, "image_${System.currentTimeMillis()}.png")
        return try {
            FileOutputStream(file).use { if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) return "" }
            file.absolutePath
        } catch (e: IOException) {
            ""
        }
    }
}
