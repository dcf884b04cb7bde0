package logutil;

import util.AppLog;

/** Writes a line with its tag to the app's log (while logging is on). */
public class LogUtils {

    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    /** Writes a caught exception with its stack to the log, whatever the debug switch says. */
    public void printException(Throwable throwable) {
        AppLog.logException(throwable);
    }

    public static void log(String tag, String message) {
        AppLog.log(tag, message);
    }
}
