/*
 * Decides when to toast about a degrade switch. checkDegradeToast compares the current config
 * snapshot with the last applied one in the store, saves the current one, and picks the first spec
 * whose predicate turned from false to true. With an activity started, the toast is posted to the
 * main thread at once. Otherwise its key is stored as pending, and flushPendingToast later shows
 * it only if that value still counts as degraded. Both return the shown key or an empty string.
 */
package app.dranetec

import android.os.Handler
import android.os.Looper
import com.rentavan.melo.component.common.ActivityTracker
import org.json.JSONArray
import org.json.JSONObject
import util.CommonUtils
import util.AppLog

object PerfToastController {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Defaults of every feature spec, used as the baseline when no applied snapshot exists so a
     * first run compares against defaults.
     */
    private val currentValues: Map<String, Any> get() = FeatureSpecs.all.mapValues { (_, spec) -> spec.default }

    /**
     * Empty or unparseable input yields an empty map, which checkDegradeToast treats as no
     * previous snapshot.
     */
    private fun parseJson(body: String): Map<String, Any> {
        if (body.isEmpty()) return emptyMap()
        return runCatching {
            val obj = JSONObject(body)
            val result = mutableMapOf<String, Any>()
            obj.keys().forEach { key -> obj.opt(key)?.let { result[key] = it } }
            result
        }.getOrDefault(emptyMap())
    }

    private fun postToast(spec: DegradeSpecs.DegradeSpec) {
        // Posted to the main looper so callers on the perf thread can trigger toasts.
        mainHandler.post { showToast(spec) }
    }

    private fun showToast(spec: DegradeSpecs.DegradeSpec) {
        runCatching { CommonUtils.showToast(spec.textRes) }
    }

    private fun toJson(values: Map<String, Any?>): String = runCatching {
        JSONObject().apply {
            // Lists are written as JSON arrays so they stay arrays when parsed back.
            values.forEach { (key, value) -> put(key, if (value is List<*>) JSONArray(value) else value) }
        }.toString()
    }.getOrDefault("")

    /** 消费 pending_toast：之前无前台窗口时记下的降级项，仍处于降级才补弹 */
    fun flushPendingToast(): String = runCatching {
        val pending = DraneTecStore.getPendingToast()
        if (pending.isEmpty()) return@runCatching ""
        // Cleared before any further check, so a pending toast is attempted at most once even if
        // its spec is gone or no longer degraded.
        DraneTecStore.savePendingToast("")
        val spec = DegradeSpecs.findSpec(pending) ?: return@runCatching ""
        if (!spec.predicate(DraneTec.snapshot()[pending])) {
            AppLog.debug("DraneTec", "[toast] pending $pending dropped, value no longer degraded")
            return@runCatching ""
        }
        AppLog.info("DraneTec", "[toast] flush pending: $pending")
        spec.also { postToast(it) }
        pending
    }.onFailure { AppLog.warn("DraneTec", "[toast] flush failed: ${it.message}") }.getOrDefault("")

    /** 比较上次应用的快照与当前快照，找出首个进入降级的开关（降级边沿） */
    fun checkDegradeToast(): String = runCatching {
        val current = DraneTec.snapshot()
        var previous = parseJson(DraneTecStore.getApplied())
        if (previous.isEmpty()) previous = currentValues
        // Saved before detection so the next call compares against this snapshot even when no
        // toast results.
        DraneTecStore.saveApplied(toJson(current))

        // Only the first matching edge is toasted: previous value not degraded and current value
        // degraded; further switches degrading together get no toast.
        val degraded = DegradeSpecs.specs.firstOrNull { spec ->
            !spec.predicate(previous[spec.key]) && spec.predicate(current[spec.key])
        }
        if (degraded == null) {
            AppLog.debug("DraneTec", "[toast] no degrade transition")
            return@runCatching ""
        }
        if (ActivityTracker.isAnyActivityStarted()) {
            AppLog.info("DraneTec", "[toast] show now: ${degraded.key}")
            postToast(degraded)
            degraded.key
        } else {
            // 无前台窗口时弹不出来，先记下来待之后补弹
            AppLog.info("DraneTec", "[toast] no foreground window, pending: ${degraded.key}")
            DraneTecStore.savePendingToast(degraded.key)
            ""
        }
    }.onFailure { AppLog.warn("DraneTec", "[toast] check failed: ${it.message}") }.getOrDefault("")
}
