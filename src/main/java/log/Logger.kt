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

    /** The logger itself, for Java callers that hold an instance. */
    @JvmStatic
    fun getInstance(): Logger = this

    fun info(message: String) {
        AppLog.info(TAG, message)
    }

    fun debug(tag: String, message: String) {
        AppLog.debug(tag, message)
    }

    fun error(message: String) {
        AppLog.e(TAG, message)
    }

    fun logException(throwable: Throwable) {
        AppLog.logException(throwable)
    }
}
