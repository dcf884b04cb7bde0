package log

import util.AppLog

/** Logs a line, under the app's tag or a given one. */
object Logger {
    private const val TAG = "Melo"

    @JvmStatic
    fun log(message: String) {
        AppLog.log(TAG, message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        AppLog.log(tag, message)
    }
}
