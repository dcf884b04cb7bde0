package click;

import android.os.SystemClock;

/** Tells a second tap that follows the last one too closely (a double tap on an entry that opens a screen). */
public class FastClickChecker {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick;

    /** True when this tap came within 500 ms of the last one that passed; a passing tap is remembered. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
