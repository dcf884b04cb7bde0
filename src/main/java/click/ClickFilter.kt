package click

import android.os.SystemClock

/** Tells a tap that follows the last one too closely (a double tap), so its action runs once. */
object ClickFilter {

    private var lastClickAt = 0L

    /** True when the previous tap checked here came less than intervalMs before; the tap is recorded otherwise. */
    fun isFastClick(intervalMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMs) return true
        lastClickAt = now
        return false
    }
}
