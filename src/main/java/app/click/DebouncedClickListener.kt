package app.click

import android.os.SystemClock
import android.view.View

/** Passes a click on to listener unless it comes within intervalMs of the last one passed on. */
class DebouncedClickListener(
    private val intervalMs: Long,
    private val listener: View.OnClickListener
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= intervalMs) {
            lastClickTime = now
            listener.onClick(v)
        }
    }
}
