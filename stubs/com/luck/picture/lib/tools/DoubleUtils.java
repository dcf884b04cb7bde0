// Stand-in for PictureSelector 2.x (an older 2.x than the served v2.7.3; not served): only what this app calls.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

/** Guards against double taps. */
public final class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime = -1;

    private DoubleUtils() {
    }

    /** True when called again within 800 ms of the previous call (that tap is then ignored). */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
