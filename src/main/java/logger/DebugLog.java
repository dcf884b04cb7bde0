package logger;

import util.AppLog;

/** Debug lines with their tag, written while logging is on. */
public class DebugLog {

    public static void log(String tag, String message) {
        AppLog.debug(tag, message);
    }
}
