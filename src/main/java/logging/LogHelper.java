package logging;

import util.AppLog;

/** Writes a line with its tag to the app's log (while logging is on). */
public class LogHelper {

    public static void info(String tag, String message) {
        AppLog.log(tag, message);
    }
}
