package click

import android.os.SystemClock
import android.view.View

/** A click listener that passes one tap and drops the taps that follow it within intervalMs. */
class ThrottleClickListener(private val intervalMs: Long, private val onThrottledClick: (View) -> Unit) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < intervalMs) {
            return
        }
        lastClick = now
        onThrottledClick(v)
    }
}
