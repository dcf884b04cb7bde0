/*
 * Gathers device brand, primary ABI and total RAM once, then runs all scheduled work on one
 * background handler thread: a report of the cached config, a first fetch 1.5s after init, and a
 * launch-safe mark at 15s. Each fetch posts the local config version and signature plus the device
 * traits. An atomic flag lets only one request run at a time. Failures retry after 5s and then
 * 15s, and parsed responses go to `DraneTec`. `init` must run first, because `fetchNow` and
 * `onForeground` return early while no application is stored.
 */
package app.dranetec

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.rentavan.melo.component.common.LifecycleManager
import com.rentavan.melo.component.common.ScreenStateListener
import com.rentavan.melo.data.bean.UserLoginInfo
import com.drake.net.Net
import com.drake.net.tag.NetTagNew
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import util.CommonUtils
import api.ApiUrls
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import util.AppLog

/**
 * Perf-config ingestion manager.
 *
 * Responsibilities:
 *  - Collect static device features (brand / ram / abi) once.
 *  - Report the locally cached config right after init.
 *  - Multi-trigger fetch via /perfcfg/fetch:
 *        (1) cold start (1.5s after init)
 *        (2) foreground resume (idle >= 300s, or TTL reached)
 *        (3) jump-in via [fetchNow] (e.g. push)
 *        (4) request failure → retry after 5s, then 15s
 *  - Mark the launch safe 15s after init.
 *
 * All requests are posted onto a dedicated HandlerThread. The fetch is best-effort:
 * any failure keeps the cached / default values untouched.
 */
object DraneTecManager {

    /**
     * Also serves as the initialized flag: it is set once in `init`, and the public triggers do
     * nothing while it is null.
     */
    @Volatile private var application: Application? = null
    /**
     * Holds the `elapsedRealtime` of the last response with any HTTP status. 0 means no response
     * yet, which `onForeground` treats as idle-expired.
     */
    @Volatile private var lastFetchTime = 0L
    @Volatile private var coldStartTime = 0L
    /**
     * Indexes `retryDelaysMs`. It is reset to 0 by any response and by `fetchNow`. Once it reaches
     * 2, retries stop until the next trigger.
     */
    private var retryCount = 0
    private val retryDelaysMs = longArrayOf(5_000L, 15_000L)
    // Single-flight guard: only one /fetch request may be in flight at a time.
    private val fetchInFlight = AtomicBoolean(false)

    private var deviceBrand: String = ""
    private var deviceAbi: String = ""
    /**
     * Stays -1 when RAM cannot be read, and is sent to the server as "-1".
     */
    private var totalRamMb: Int = -1

    /**
     * Lazy, so the thread starts on first use. That can be `init` or an earlier `runOnPerfThread`
     * call.
     */
    private val handler by lazy { createHandler() }

    @JvmStatic
    fun init(app: Application) {
        // A repeated `init` returns here, so the listener and the three scheduled tasks are set up
        // only once.
        if (application != null) return
        application = app
        // Cold-start stamp that `onForeground` uses to skip refetching while the first fetch is
        // still pending.
        coldStartTime = SystemClock.elapsedRealtime()

        collectDeviceInfo(app)
        AppLog.info(
            TAG,
            "[start] brand=$deviceBrand ram=${totalRamMb}MB abi=$deviceAbi cold_delay=${ColdStartFetchDelayMs}ms safe_window=${SafeWindowMs}ms",
        )
        // register foreground/background callback
        LifecycleManager.getInstance().register(object : ScreenStateListener {
            override fun onBackground() {}

            // Only the foreground transition triggers work; going to the background does nothing.
            override fun onForeground() = DraneTecManager.onForeground()
        }, true)
        // report cache & defaults right away
        handler.post { applyCachedConfig() }
        // cold start fetch
        handler.postDelayed({ fetchInitial() }, ColdStartFetchDelayMs)
        // launch safe gate: mark the launch safe after 15s
        handler.postDelayed({ warmUp() }, SafeWindowMs)
    }

    /**
     * The thread is started here and is not stopped anywhere in this object.
     */
    private fun createHandler(): Handler {
        val thread = HandlerThread("DraneTecFetcher")
        thread.start()
        return Handler(thread.looper)
    }

    /** Reports the locally cached config, if any (called on perf thread). */
    private fun applyCachedConfig() {
        // With no cached version and no fallback mode there is nothing to report, so no tracking
        // event is sent.
        if (DraneTec.cfgVersion <= 0 && !DraneTec.fallbackMode) return
        AppLog.debug(TAG, "[start] cache receipt cfg_ver=${DraneTec.cfgVersion} fallback=${DraneTec.fallbackMode}")
        // Report that the local cache / defaults were applied
        DraneTecTracker.trackApplied("cache", PerfToastController.checkDegradeToast())
    }

    private fun fetchInitial() {
        fetch(source = "fetch")
    }

    private fun warmUp() {
        DraneTecStore.markLaunchSafe()
    }

    // ---- fetch ----

    private fun collectDeviceInfo(app: Application) {
        // Each trait is read inside `runCatching`, so a failing read leaves "" or -1 instead of
        // breaking `init`.
        deviceBrand = runCatching { Build.BRAND ?: "" }.getOrDefault("")
        deviceAbi = runCatching {
            Build.SUPPORTED_ABIS?.firstOrNull() ?: ""
        }.getOrDefault("")
        totalRamMb = runCatching {
            // If the service is not an `ActivityManager`, -1 is returned from the `runCatching`
            // block.
            val am = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return@runCatching -1
            // `totalMem` is in bytes and is divided by 1 MiB; for example, 4294967296 bytes gives
            // 4096.
            val mem = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
            (mem.totalMem / (1024L * 1024L)).toInt()
        }.getOrDefault(-1)
    }

    private fun fetch(source: String) {
        // Only the caller that flips the flag from false to true proceeds. `onFailure`,
        // `onResponse` and the catch block each reset it.
        if (!fetchInFlight.compareAndSet(false, true)) {
            AppLog.debug(TAG, "[fetch] skipped, another request in flight (source=$source)")
            return
        }
        // Holds milliseconds from `elapsedRealtime`; the log lines use it to compute the request
        // cost.
        val startNs = SystemClock.elapsedRealtime()
        try {
            val params = CommonUtils.getCommonParams().apply {
                put("local_cfg_ver", DraneTec.cfgVersion.toString())
                put("local_sig", DraneTec.signature)
                put("device_brand", deviceBrand)
                put("abi", deviceAbi)
                put("total_ram_mb", totalRamMb.toString())
            }
            AppLog.info(TAG, "[fetch] -> source=$source local_cfg_ver=${DraneTec.cfgVersion} local_sig=${DraneTec.signature.ifEmpty { "-" }} uid=${UserLoginInfo.getInstance().uid} brand=$deviceBrand ram=${totalRamMb}MB abi=$deviceAbi url=${ApiUrls.getUrl("/perfcfg/fetch")}")
            Net.post(ApiUrls.getUrl("/perfcfg/fetch"), null, {
                tag(NetTagNew::class.java, NetTagNew.SELF)
                // Null parameter values are sent as empty strings.
                for ((k, v) in params) param(k, v ?: "")
            }).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // The flag is cleared before the retry is scheduled, so the delayed `fetch`
                    // can pass the single-flight guard.
                    fetchInFlight.set(false)
                    AppLog.warn(TAG, "[fetch] failed source=$source cost=${SystemClock.elapsedRealtime() - startNs}ms: ${e.message}")
                    scheduleRetry(source)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Any HTTP response, whatever its status code, updates the fetch time and
                    // clears the retry count. Only the body decides what is applied.
                    fetchInFlight.set(false)
                    lastFetchTime = SystemClock.elapsedRealtime()
                    retryCount = 0
                    // A failure reading the body yields null, which `handleResponse` treats like
                    // an empty body.
                    val body = runCatching { response.body?.string() }.getOrNull()
                    AppLog.info(TAG, "[fetch] <- http=${response.code} cost=${SystemClock.elapsedRealtime() - startNs}ms body=${body?.take(800)}")
                    handleResponse(body, source)
                }
            })
        } catch (e: Throwable) {
            fetchInFlight.set(false)
            AppLog.warn(TAG, "[fetch] threw: ${e.message}")
        }
    }

    /** Public jump-in: resets the retry count and triggers a fetch (e.g. from push). */
    @JvmStatic
    fun fetchNow(source: String) {
        if (application == null) return
        AppLog.info(TAG, "[fetch] jump-in fetch, source=$source")
        // Resetting here gives a pushed fetch the full two retries, even if an earlier backoff was
        // used up.
        retryCount = 0
        handler.post { fetch(source) }
    }

    private fun handleResponse(body: String?, source: String) {
        if (body.isNullOrEmpty()) {
            AppLog.warn(TAG, "[resp] empty body, keep cache/defaults")
            return
        }
        try {
            val json = JSONObject(body)
            // A body is rejected only if neither success marker matches. For example, {"result":1}
            // with no code passes, since `code` defaults to -1 but `result` equals 1.
            if (json.optInt("code", -1) != 0 && json.optInt("result", -1) != 1) {
                AppLog.warn(TAG, "[resp] rejected by server: ${json.optString("msg")}")
                return
            }
            val data = json.optJSONObject("data")
            if (data == null) {
                AppLog.warn(TAG, "[resp] no data field, keep cache/defaults")
                return
            }
            // Missing `cfg_ver`, `ttl` or `sig` fields fall back to the current local values.
            val cfgVer = data.optInt("cfg_ver", DraneTec.cfgVersion)
            val ttl = data.optInt("ttl", DraneTecStore.getTtl())
            val sig = data.optString("sig", DraneTec.signature)

            // cfg_ver <= 0 while a local version exists: keep the local cfgVer/sig/cache.
            if (cfgVer <= 0 && DraneTec.cfgVersion > 0) {
                AppLog.warn(TAG, "[resp] ignored: cfg_ver=0 while local=${DraneTec.cfgVersion} (server publish window?)")
                return
            }
            // `changed` defaults to true, so a response without the field goes on to apply its
            // items.
            if (!data.optBoolean("changed", true)) {
                AppLog.info(TAG, "[resp] changed=false, cfg_ver=$cfgVer ttl=${ttl}s, cache kept")
                DraneTec.skipApply(cfgVer, sig, ttl, "server changed=false")
                return
            }
            // A missing `items` object is applied as {}. An empty or missing tag becomes "none".
            val items = data.optJSONObject("items") ?: JSONObject()
            val tag = data.optString("tag", "none").ifEmpty { "none" }
            DraneTec.applyConfig(items.toString(), cfgVer, tag, sig, ttl, source)
        } catch (e: Throwable) {
            AppLog.warn(TAG, "[resp] parse failed, cache/defaults kept: ${e.message}")
        }
    }

    // ---- trigger 2: foreground resume ----

    @JvmStatic
    fun onForeground() {
        if (application == null) return
        val sinceStartMs = SystemClock.elapsedRealtime() - coldStartTime
        // Within 3.5s of init (cold delay + 2s) the cold start fetch is still pending.
        if (coldStartTime > 0 && sinceStartMs < ColdStartFetchDelayMs + 2_000L) {
            AppLog.debug(TAG, "[fg] skip refetch, cold start fetch pending (since_start=${sinceStartMs}ms)")
            return
        }
        val idleMs = SystemClock.elapsedRealtime() - lastFetchTime
        // Refetch is triggered if there has been no response yet, 300000ms (5 minutes) have passed
        // since the last one, or the store reports the TTL as due.
        val idleExpired = lastFetchTime <= 0L || idleMs >= FgIdleFetchThresholdMs
        val ttlExpired = DraneTecStore.isFetchDue()
        val idleSec = if (lastFetchTime <= 0L) "first" else "${idleMs / 1000}s"
        if (!idleExpired && !ttlExpired) {
            AppLog.debug(TAG, "[fg] skip refetch, idle=$idleSec not expired")
            return
        }
        AppLog.debug(TAG, "[fg] refetch, idle=$idleSec expired=$ttlExpired")
        // Uses the same "fetch" source as the cold-start fetch. If a request is already in flight,
        // this one is skipped by the guard.
        handler.post { fetch("fetch") }
    }

    /** Post an arbitrary block onto the perf thread. */
    fun runOnPerfThread(block: () -> Unit) {
        // Any exception from posting is swallowed, and the block is then silently dropped.
        try {
            handler.post(block)
        } catch (_: Throwable) {
        }
    }

    // ---- trigger 4: failure backoff ----

    private fun scheduleRetry(source: String) {
        // `retryCount` 0 waits 5s, 1 waits 15s, and 2 stops retrying.
        if (retryCount >= retryDelaysMs.size) {
            AppLog.warn(TAG, "[fetch] retry exhausted, wait for next trigger")
            return
        }
        val delayMs = retryDelaysMs[retryCount]
        retryCount++
        AppLog.debug(TAG, "[fetch] retry #$retryCount in ${delayMs}ms")
        // The retry keeps the original source, so logs and `applyConfig` see the trigger that
        // started the chain.
        handler.postDelayed({ fetch(source) }, delayMs)
    }

    /**
     * `onForeground` adds 2000ms to this delay to get its skip window.
     */
    private const val ColdStartFetchDelayMs = 1_500L
    private const val SafeWindowMs = 15_000L
    private const val FgIdleFetchThresholdMs = 300_000L

    private const val TAG = "DraneTec"
}
