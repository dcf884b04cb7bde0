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

    /** A profile's homepage video was opened in the previewer. */
    fun trackVideoPreview(tuid: String) {
        report.EventReporter.onEvent("个人主页", "视频预览", mapOf("tuid" to tuid))
    }

    /** A profile page was opened from an entry (0 when the opener named none). */
    fun trackEnterFrom(from: Int) {
        report.EventReporter.onEvent("个人主页", "访问", mapOf("from" to "$from"))
    }

    /** Logs an exception caught and dropped, with its stack. */
    @JvmStatic
    fun printError(e: Exception) {
        AppLog.logException(e)
    }

    @JvmStatic
    fun logError(e: Exception) {
        AppLog.logException(e)
    }

    @JvmStatic
    fun error(tag: String, message: String?, throwable: Throwable) {
        AppLog.e(tag, message ?: "", throwable)
    }

    @JvmStatic
    fun error(tag: String, message: String?) {
        AppLog.e(tag, message ?: "")
    }
}
