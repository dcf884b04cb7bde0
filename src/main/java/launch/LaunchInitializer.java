package launch;

import android.os.SystemClock;

/** Marks the start of a launch, once per process. */
public class LaunchInitializer {

    private static long startedAt;

    public static synchronized void start() {
        if (startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public static long getStartedAt() {
        return startedAt;
    }
}
