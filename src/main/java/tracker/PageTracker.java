package tracker;

import android.app.Activity;

import analytics.Analytics;

/** Reports which screens are shown: one page-view event a screen opened. */
public class PageTracker {

    public static void trackPage(Activity activity) {
        Analytics.logEvent("page_view " + activity.getClass().getSimpleName());
    }

    private static volatile boolean enabled = true;

    /** Whether screen tracking (and the network monitoring that goes with it) is on; it is unless switched off. */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
