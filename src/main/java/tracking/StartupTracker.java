package tracking;

import android.os.SystemClock;
import android.util.Log;

/** Times the steps of a cold start, from the splash's creation; each step is logged with its time. */
public class StartupTracker {

    private static long createdAt;

    private static void mark(String step) {
        Log.d("StartupTracker", step + " +" + (SystemClock.elapsedRealtime() - createdAt) + "ms");
    }

    public static void markStartCreate() {
        createdAt = SystemClock.elapsedRealtime();
        mark("create");
    }

    public static void markFirstResume() {
        mark("first resume");
    }

    public static void markGoLogin() {
        mark("go login");
    }

    public static void markConfigLoaded(boolean fromCache) {
        mark(fromCache ? "config from cache" : "config from server");
    }

    public static void markAdShown() {
        mark("ad shown");
    }
}
