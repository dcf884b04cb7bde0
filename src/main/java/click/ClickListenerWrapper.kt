package click

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on unless one came through less than 500 ms before on any wrapped view, so a
 * double tap starts its action once.
 */
class ClickListenerWrapper(private val listener: View.OnClickListener) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickAt < MIN_INTERVAL_MS) return
        lastClickAt = now
        listener.onClick(v)
    }

    companion object {
        private const val MIN_INTERVAL_MS = 500L
        private var lastClickAt = 0L
    }
}
