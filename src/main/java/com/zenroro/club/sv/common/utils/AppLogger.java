/*
 * Sends the app's log lines and caught exceptions to the Android log, always under the one tag
 * "Melo"; callers reach it through the shared instance or the static d.
 */
package com.zenroro.club.sv.common.utils;

import android.util.Log;

/** The app's log: messages and caught exceptions go to the Android log under one tag. */
public class AppLogger {

    private static final String TAG = "Melo";
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * getMessage may be null, and String.valueOf turns that into "null", so Log.e still gets a
     * message along with the stack trace.
     */
    public void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * The tag argument is only a prefix of the message, joined by a space; the Android log tag
     * stays TAG.
     */
    public void info(String tag, String message) {
        Log.i(TAG, tag + " " + message);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void debug(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }

    public void log(String tag, Object message) {
        Log.d(TAG, tag + " " + message);
    }

    /**
     * logError, logException and error all pass to log(Throwable), so they write the same error
     * line.
     */
    public void logError(Throwable throwable) {
        log(throwable);
    }

    public void logException(Throwable throwable) {
        log(throwable);
    }

    public void error(Throwable throwable) {
        log(throwable);
    }

    public static void d(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }
}
