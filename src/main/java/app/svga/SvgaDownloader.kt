/*
 * Tracks SVGA parses that are in flight and, when a crash is traced to the SVGA player, reports
 * them with the stack. trackLoading records an entry and wraps the caller's completion so that the
 * entry is removed on success or error. reportCrash reads a snapshot of whatever entries remain.
 */
package app.svga

import com.rentavan.melo.utils.anr.AnimPlayTracker
import com.rentavan.melo.utils.anr.AnrEvent
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import report.CrashReportSink
import trace.StackTraceFormatter
import java.util.concurrent.ConcurrentHashMap

object SvgaDownloader {
    private data class Loading(
        val giftId: Int,
        val filePath: String,
        val startMs: Long,
    )

    /**
     * Holds one entry per key; a later put with the same key replaces the earlier one.
     */
    private val cache = ConcurrentHashMap<String, Loading>()

    @JvmStatic
    fun put(key: String, giftId: Int, filePath: String) {
        /**
         * Empty keys are never tracked, so loads started with one do not appear in crash reports.
         */
        if (key.isEmpty()) return
        cache[key] = Loading(giftId, filePath, System.currentTimeMillis())
    }

    @JvmOverloads
    @JvmStatic
    @JvmName("wrapCallback")
    fun trackLoading(
        key: String,
        giftId: Int,
        filePath: String,
        delegate: SVGAParser.ParseCompletion,
    ): SVGAParser.ParseCompletion {
        put(key, giftId, filePath)
        // Each callback removes the entry before forwarding, so the delegate runs after the load
        // has left the pending set.
        return object : SVGAParser.ParseCompletion {
            override fun onError() {
                remove(key)
                delegate.onError()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                remove(key)
                delegate.onComplete(videoItem)
            }
        }
    }

    @JvmStatic
    fun remove(key: String) {
        if (key.isEmpty()) return
        cache.remove(key)
    }

    // 仅当异常堆栈能证实是 SVGA 链路崩溃时采集并上报。
    @JvmStatic
    fun reportCrash(thread: Thread, throwable: Throwable): Boolean {
        if (!isSvgaRelated(throwable)) return false
        // runCatching drops any failure while building or sending the report, and the method still
        // returns true for an SVGA-related throwable.
        runCatching {
            val snapshot = cache.values.toList()
            val giftIds = snapshot.joinToString(",") { it.giftId.toString() }
            val paths = snapshot.joinToString(";") { it.filePath }
            val detail = AnrEvent.Builder.create(
                "svga_oom",
                0L,
                StackTraceFormatter.format(throwable)
                    .lineSequence()
                    .take(12)
                    .joinToString("\n")
                    .take(2000),
            ).toParams().apply {
                // Gift ids from pending loads win; only when none are pending and the params hold
                // no gift_ids does the tracker's fallback fill it.
                if (giftIds.isNotEmpty()) {
                    put("gift_ids", giftIds)
                } else if ((get("gift_ids") as? String).isNullOrEmpty()) {
                    put("gift_ids", AnimPlayTracker.emptyGiftIds())
                }
                put("file_paths", paths.take(500))
                put("thread", thread.name)
                put("error", "${throwable.javaClass.simpleName}:${throwable.message.orEmpty()}".take(300))
            }
            CrashReportSink.report("SvgaCrashTracker", detail)
        }
        return true
    }

    private fun isSvgaRelated(throwable: Throwable): Boolean {
        var cursor: Throwable? = throwable
        var depth = 0
        // Checks the throwable and up to 11 causes, matching either the exception class or any
        // stack frame in the player package.
        while (cursor != null && depth < 12) {
            if (cursor.javaClass.name.startsWith("com.opensource.svgaplayer")) return true
            if (cursor.stackTrace.any { it.className.startsWith("com.opensource.svgaplayer") }) return true
            cursor = cursor.cause
            depth++
        }
        return false
    }
}
