package util;

import android.util.Log;

/**
 * Reports exceptions that were caught. The crash service can't be had here, so each one is
 * written to the log with its stack trace.
 */
public class CrashReporter {

    private static final CrashReporter instance = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return instance;
    }

    public void logException(Throwable throwable) {
        Log.e("CrashReporter", "caught exception", throwable);
    }
}
