/*
 * On Android 11 and later, reads this app's historical process exit records once on a background
 * thread and keeps those whose reason is ANR. Each record not yet reported goes to CrashReportSink
 * with a trimmed trace, the values parsed from processStateSummary and the session elapsed time.
 * start creates a HandlerThread, posts reportHistoricalExits to it and quits the thread after that
 * one task. Reported records are stored in SharedPreferences under "reported_ts" as '|'-joined
 * keys. Older entries that hold only a timestamp still block re-reporting. readTraceText reads the
 * raw trace, and extractMainTrace narrows it to the main thread block plus a Subject line that
 * comes before it.
 */
package app.diagnostics

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmStatic
import report.CrashReportSink

/**
 * ANR 退出信息上报器。
 *
 * Android 11+ (API 30+) 上收集 ANR 类型的进程退出原因和堆栈并上报。
 */
object AnrExitReporter {

    /**
     * 启动 ANR 退出信息查询。
     *
     * 后台线程收集历史 ANR 退出信息，带去重。
     * 提取 main 线程堆栈 + Subject 行后上报。
     */
    @JvmStatic
    fun start(app: Application) {
        // ApplicationExitInfo and getHistoricalProcessExitReasons exist only from API 30 (R), so
        // older devices skip reporting entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

        // isDaemon is set inside apply before start(), because a thread's daemon flag cannot be
        // changed once it is running.
        val thread = HandlerThread("AnrExitInfoFetch", 1).apply {
            isDaemon = true
            start()
        }
        // Any failure while reporting is swallowed so it cannot crash the app, and quitSafely runs
        // either way.
        android.os.Handler(thread.looper).post {
            try {
                reportHistoricalExits(app)
            } catch (_: Throwable) {
            }
            thread.quitSafely()
        }
    }

    /**
     * Upper bound on the characters of trace text passed to the sink; both return paths of
     * extractMainTrace cut to it.
     */
    private val TRACE_MAX_CHARS = 16384

    @RequiresApi(Build.VERSION_CODES.R)
    private fun reportHistoricalExits(app: Application) {
        val prefs = app.getSharedPreferences("anr_exit_info", Context.MODE_PRIVATE)
        // 不含 "|" 的旧 key 只有 timestamp，仅用于去重。
        val rawReported = prefs.getStringSet("reported_ts", emptySet()) ?: emptySet()
        // Stored keys containing '|' are full keys from buildExitKey. Any others are bare
        // timestamps, e.g. "123", which match any ANR record with that timestamp.
        val currentReported = HashSet<String>(rawReported.size)
        val legacyTimestamps = HashSet<String>(rawReported.size)
        for (key in rawReported) {
            if (key.contains('|')) currentReported.add(key) else legacyTimestamps.add(key)
        }

        val am = app.getSystemService(ActivityManager::class.java) ?: return
        // A null package name, pid 0 and maxNum 0 ask for all records of the caller's own package,
        // for any pid.
        val historical = am.getHistoricalProcessExitReasons(null, 0, 0)
        val anrExitInfos = historical.filter { it.reason == ApplicationExitInfo.REASON_ANR }
        if (anrExitInfos.isEmpty()) return

        // 按当前 key 和旧版 timestamp key 过滤掉已上报的记录
        val unseenExitInfos = anrExitInfos.filter { exitInfo ->
            val currentKey = buildExitKey(exitInfo)
            // A record counts as new only if neither its full key nor its bare timestamp was
            // stored.
            currentKey !in currentReported && exitInfo.timestamp.toString() !in legacyTimestamps
        }

        // The stored set is replaced, not merged, with keys of every ANR record the system still
        // returns, so legacy timestamps are dropped. It is written with commit() before any report
        // is sent, so a failure while reporting does not lead to a re-report on the next start.
        if (unseenExitInfos.isEmpty()) return

        // 有新 ANR 时，用全部 ANR 记录的当前 key 覆盖已上报集合
        prefs.edit().putStringSet(
            "reported_ts",
            anrExitInfos.map { buildExitKey(it) }.toSet()
        ).commit()

        for (exitInfo in unseenExitInfos) {
            val traceText = readTraceText(exitInfo)
            val (nativePss, reasonDetail) = parseExitSummary(exitInfo)
            // Each report has its own try, so one failing record does not stop the rest.
            try {
                CrashReportSink.report(
                    exitInfo,
                    traceText,
                    SessionClock.getElapsedMs(),
                    nativePss,
                    reasonDetail
                )
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * A null process name becomes empty, so the key always contains '|', which is how
     * reportHistoricalExits tells it apart from legacy timestamp keys.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun buildExitKey(exitInfo: ApplicationExitInfo): String =
        "${exitInfo.processName ?: ""}|${exitInfo.pid}|${exitInfo.timestamp}|${exitInfo.reason}"

    /**
     * 读取 traceInputStream（最多 256KB），提取 main 线程段并裁剪到 [TRACE_MAX_CHARS]。
     *
     * 流为 null 或读取中出现任何异常时返回空串。
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun readTraceText(exitInfo: ApplicationExitInfo): String {
        return try {
            exitInfo.traceInputStream?.use { input ->
                val buf = ByteArray(256 * 1024)
                var total = 0
                // read may return fewer bytes than requested, so the loop runs until end of stream
                // or until the 256 KB buffer is full; anything past 256 KB is never read.
                while (total < buf.size) {
                    val n = input.read(buf, total, buf.size - total)
                    if (n < 0) break
                    total += n
                }
                if (total <= 0) {
                    ""
                } else {
                    // A hard byte cut can split a multi-byte UTF-8 character at the end; the
                    // String constructor replaces it instead of throwing.
                    extractMainTrace(String(buf, 0, total, Charsets.UTF_8))
                }
            } ?: ""
        } catch (_: Throwable) {
            ""
        }
    }

    /**
     * 把 processStateSummary 按 "|" 拆成两段：前段解析为整数，后段作为 reasonDetail。
     * 缺失或解析失败时分别为 -1 和 "unknown"。
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun parseExitSummary(exitInfo: ApplicationExitInfo): Pair<Int, String> {
        return try {
            val bytes = exitInfo.processStateSummary ?: return -1 to "unknown"
            // limit = 2 keeps any later '|' inside the reason. For example, "2048|bg|x" gives 2048
            // and "bg|x", and "abc" gives -1 and "unknown".
            val text = String(bytes, Charsets.UTF_8).split('|', limit = 2)
            val pss = text.getOrNull(0)?.toIntOrNull() ?: -1
            val reason = text.getOrNull(1)?.ifEmpty { "unknown" } ?: "unknown"
            pss to reason
        } catch (_: Throwable) {
            -1 to "unknown"
        }
    }

    /**
     * 定位 ANR trace 中 main 线程块并向前回溯捕获 Subject 行。
     * Subject 行位于 main 线程块之前时才会被拼接到结果开头。
     */
    private fun extractMainTrace(full: String): String {
        // Without a "main" thread header, the whole text is only cut to TRACE_MAX_CHARS.
        val mainIdx = full.indexOf("\"main\" prio=")
        if (mainIdx < 0) return full.take(TRACE_MAX_CHARS)

        // 从 mainIdx 之后开始找下一块（否则 indexOf 会回到自身），取最近的结束位置
        val nextThreadIdx = full.indexOf("\n\"", mainIdx + 12)
        val nextTraceIdx = full.indexOf("\n-----", mainIdx)
        // The block ends at whichever comes first, the next newline followed by a quoted thread
        // name or a newline followed by "-----". If neither exists, it runs to the end of the
        // text.
        val endIdx = listOf(nextThreadIdx, nextTraceIdx).filter { it >= 0 }.minOrNull()
            ?: full.length

        val mainBlock = full.substring(mainIdx, endIdx)

        // Subject 在 main 线程之前时单独捕获
        val subjectIdx = full.indexOf("Subject:")
        // Only a Subject line before the main block is used. If it has no newline, it runs up to
        // mainIdx.
        val subjectLine = if (subjectIdx >= 0 && subjectIdx < mainIdx) {
            val lineEnd = full.indexOf('\n', subjectIdx).takeIf { it >= 0 } ?: mainIdx
            full.substring(subjectIdx, lineEnd) + "\n"
        } else ""

        // The cut is applied after prepending, so a long Subject line shortens how much of the
        // main block is kept.
        return (subjectLine + mainBlock).take(TRACE_MAX_CHARS)
    }
}
