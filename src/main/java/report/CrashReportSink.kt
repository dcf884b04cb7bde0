package report

import android.app.ApplicationExitInfo
import android.util.Log

/**
 * Where crash and ANR reports go; the crash reporting service can't be had here, so they go to the log.
 */
object CrashReportSink {
    private const val TAG = "CrashReportSink"

    /** A past exit of the process (an ANR): its reason, its trace, the session's age and the summary it left. */
    @JvmStatic
    fun report(exitInfo: ApplicationExitInfo, traceText: String, sessionElapsedMs: Long, nativePss: Int, reasonDetail: String) {
        Log.e(TAG, "exit reason=${exitInfo.reason} at=${exitInfo.timestamp} session=${sessionElapsedMs}ms " +
            "native_pss=$nativePss detail=$reasonDetail\n$traceText")
    }

    /** A crash report of tracker tag with its parameters. */
    @JvmStatic
    fun report(tag: String, params: Map<String, Any?>) {
        Log.e(TAG, "$tag $params")
    }
}
