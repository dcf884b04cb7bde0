package analytics;

import android.content.Context;
import android.util.Log;

/** The app's analytics events; the analytics service can't be had here, so events go to the log. */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void init(Context context) {
        Log.d(TAG, "analytics started for " + context.getPackageName());
    }

    public static void logEvent(String event) {
        Log.d(TAG, event);
    }
}
