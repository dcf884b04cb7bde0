package logutil;

import util.AppLog;

/** Writes a line with its tag to the app's log (while logging is on). */
public class LogUtils {

    public static void log(String tag, String message) {
        AppLog.log(tag, message);
    }
}
