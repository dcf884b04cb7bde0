package graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Pictures of views. */
object BitmapUtils {
    /** What [view] shows now, at its size (1 px at the least). */
    @JvmStatic
    fun capture(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
