package tracker;

import android.app.Activity;

import analytics.Analytics;

/** Reports which screens are shown: one page-view event a screen opened. */
public class PageTracker {

    public static void trackPage(Activity activity) {
        Analytics.logEvent("page_view " + activity.getClass().getSimpleName());
    }
}
