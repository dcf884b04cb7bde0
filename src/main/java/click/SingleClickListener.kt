package click

import android.os.SystemClock
import android.view.View

/** A click listener that passes one tap and drops the taps that follow it within 500 ms. */
class SingleClickListener(private val onSingleClick: (View?) -> Unit) : View.OnClickListener {

    private var lastClick = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 500L) {
            return
        }
        lastClick = now
        onSingleClick(v)
    }
}
