package click;

import android.os.SystemClock;

/** Tells a tap that comes too soon after the last one (a double tap to ignore). */
public class ClickUtils {

    public static final ClickUtils INSTANCE = new ClickUtils();

    private long lastClickAt;

    /** True when the last tap was less than interval ms ago; otherwise this tap counts as the last. */
    public synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickAt != 0 && now - lastClickAt < interval) {
            return true;
        }
        lastClickAt = now;
        return false;
    }
}
