/*
 * Routes the app's logging to android.util.Log through one shared instance and a set of static
 * helpers. Instance methods and the static debug, info and log helpers write only while logEnabled
 * is on. The static warning, error and exception helpers, and logThrowable, write no matter what
 * the switch says. Instance messages get a caller prefix built by getCallerInfo, and printJson
 * frames a re-indented JSON body line by line through debug. setEnabled flips both switches
 * together and stores the choice in the key-value store.
 */
package util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.KvStoreHolder;

public class AppLog {
    /**
     * On Android this is \n. That matches the newlines JSONObject.toString(4) emits, so
     * printJson's split yields one log line per JSON line.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * One of android.util.Log's levels. Because the level stays at DEBUG, the debug, info and
     * error checks all pass, and only logEnabled gates output.
     */
    private static int logLevel = Log.DEBUG;
    /**
     * Starts off, so no gated output appears until setEnabled(true) is called.
     */
    private static boolean logEnabled = false;
    /**
     * printJson checks this flag first, and its debug calls then check logEnabled as well.
     * setEnabled keeps the two flags equal.
     */
    private static boolean jsonLogEnabled = false;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AppLog instance = new AppLog();

    private AppLog() {}

    // Describes the first stack frame outside this class and Thread.
    private String getCallerInfo() {
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            if (!stackTraceElement.isNativeMethod() && !stackTraceElement.getClassName().equals(Thread.class.getName())
                    && !stackTraceElement.getClassName().equals(getClass().getName())) {
                return "[ " + Thread.currentThread().getName() + ": " + stackTraceElement.getFileName() + ":"
                        + stackTraceElement.getLineNumber() + " ]";
            }
        }
        // Reached only when every frame was filtered out. Callers then log the bare message.
        return null;
    }

    public static AppLog getInstance() {
        return instance;
    }

    /** A warning with its tag; written whatever the debug switch says. */
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public void debug(Object message) {
        if (logEnabled && logLevel <= Log.DEBUG) {
            String callerInfo = getCallerInfo();
            if (callerInfo != null) {
                // String concatenation prints a null message as "null". The fallback below calls
                // toString, so it needs a non-null message.
                Log.d("love_club", callerInfo + " - " + message);
                return;
            }
            Log.d("love_club", message.toString());
        }
    }

    /**
     * Reached only for non-String messages. A String argument binds to the more specific static
     * debug(String, String), which adds no caller prefix.
     */
    public void debug(String tag, Object message) {
        if (logEnabled && logLevel <= Log.DEBUG) {
            String callerInfo = getCallerInfo();
            if (callerInfo != null) {
                Log.d(tag, callerInfo + " - " + message);
                return;
            }
            Log.d(tag, message.toString());
        }
    }

    /**
     * Exception overloads add no caller prefix. Log.e appends the stack trace to the "error" text.
     */
    public void error(Exception e) {
        if (logEnabled && logLevel <= Log.ERROR) {
            Log.e("love_club", "error", e);
        }
    }

    public void error(Object message) {
        if (logEnabled && logLevel <= Log.ERROR) {
            String callerInfo = getCallerInfo();
            if (callerInfo != null) {
                Log.e("love_club", callerInfo + " - " + message);
                return;
            }
            Log.e("love_club", message.toString());
        }
    }

    /**
     * Picked over error(String, Throwable) for Exception arguments. Both write the same line.
     */
    public void error(String tag, Exception e) {
        if (logEnabled && logLevel <= Log.ERROR) {
            Log.e(tag, "error", e);
        }
    }

    /**
     * Only non-String messages land here. A String message binds to the static error(String,
     * String), which writes even while logging is off.
     */
    public void error(String tag, Object message) {
        if (logEnabled && logLevel <= Log.ERROR) {
            String callerInfo = getCallerInfo();
            if (callerInfo != null) {
                Log.e(tag, callerInfo + " - " + message);
                return;
            }
            Log.e(tag, message.toString());
        }
    }

    public void error(String tag, Throwable throwable) {
        if (logEnabled && logLevel <= Log.ERROR) {
            Log.e(tag, "error", throwable);
        }
    }

    public void error(Throwable throwable) {
        if (logEnabled && logLevel <= Log.ERROR) {
            Log.e("love_club", "error", throwable);
        }
    }

    public void info(Object message) {
        if (logEnabled && logLevel <= Log.INFO) {
            String callerInfo = getCallerInfo();
            if (callerInfo != null) {
                Log.i("love_club", callerInfo + " - " + message);
                return;
            }
            Log.i("love_club", message.toString());
        }
    }

    /**
     * A String message binds to the static info(String, String) instead, which has no caller
     * prefix.
     */
    public void info(String tag, Object message) {
        if (logEnabled && logLevel <= Log.INFO) {
            String callerInfo = getCallerInfo();
            if (callerInfo != null) {
                Log.i(tag, callerInfo + " - " + message);
                return;
            }
            Log.i(tag, message.toString());
        }
    }

    public void printJson(String tag, String header, String json) {
        if (!jsonLogEnabled) {
            return;
        }
        try {
            // A body starting with { or [ is re-indented four spaces per level. Any other text, or
            // JSON that fails to parse, is logged as given. A null json throws at startsWith.
            if (json.startsWith("{")) {
                json = new JSONObject(json).toString(4);
            } else if (json.startsWith("[")) {
                json = new JSONArray(json).toString(4);
            }
        } catch (JSONException unused) {
        }
        // A String argument binds to the static debug(String, String), so the framed lines carry
        // no caller prefix and are still gated by logEnabled.
        debug(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        String separator = LINE_SEPARATOR;
        // The header becomes the first framed line. For example, header "resp" with body {"a":1}
        // gives three lines: "resp", "{" plus the indented pair, and "}". With the opening and
        // closing lines that makes five debug calls.
        for (String line : (header + separator + json).split(separator)) {
            debug(tag, "\u2551 " + line);
        }
        debug(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
    }

    /**
     * Both switches always change together, so JSON output cannot be enabled apart from plain
     * debug output.
     */
    public void setEnabled(boolean enabled) {
        logEnabled = enabled;
        jsonLogEnabled = enabled;
        // Persists the flag under its key, so the stored value follows every call.
        KvStoreHolder.getInstance().getStore().encode("domain_log_save", enabled);
    }

    /** A debug line with its tag, written when the debug switch is on; the message may be null. */
    public static void log(String tag, String message) {
        // String.valueOf turns a null message into "null", so this helper accepts null.
        if (logEnabled && logLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /** A caught exception; written whatever the debug switch says. */
    public static void logException(Throwable throwable) {
        Log.e("love_club", "exception", throwable);
    }

    /**
     * Also the target of instance calls such as getInstance().debug(tag, "text"), because the
     * String overload is more specific.
     */
    public static void debug(String tag, String message) {
        if (logEnabled && logLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (logEnabled && logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(message));
        }
    }

    /** A warning with its tag; written whatever the debug switch says. */
    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    /** An error with its tag; written whatever the debug switch says. */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /** An error under the app's tag; written whatever the debug switch says. */
    public static void e(String message) {
        Log.e("love_club", message);
    }

    /**
     * Ungated, like the other static error helpers.
     */
    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** A failure handed over by a callback (may be null): always written. */
    public void logThrowable(Throwable throwable) {
        Log.e("love_club", "failure", throwable);
    }

    /** An error with its tag (the message may be null); written whatever the debug switch says. */
    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Ungated; String.valueOf lets message be null.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /** Logs an exception caught and dropped. */
    public static void d(Throwable throwable) {
        // Uses the fixed default tag and "exception" text through logException, ungated.
        logException(throwable);
    }

    /**
     * Delegates to the static log with tag "AppLog", so it obeys the debug switch.
     */
    public void log(String message) {
        log("AppLog", message);
    }
}
