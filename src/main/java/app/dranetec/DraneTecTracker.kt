/*
 * Reports perf config state for analytics and keeps a cached limit value. trackApplied moves work
 * onto the perf thread, refreshes global properties, then posts a perf_cfg_applied event to the
 * trace endpoint with version, tag, non-default degrade flags, toast result, source and, in
 * fallback mode, a fallback marker. setCachedLimit triggers an asynchronous global property
 * refresh only when the value changes. Failures along these paths are logged and not rethrown.
 */
package app.dranetec

import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import api.ApiUrls
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils
import util.JsonUtils
import tracking.GlobalPropertyRefresher
import util.AppLog

object DraneTecTracker {

    // 缓存的上限值（-1 = 尚未设置）
    @Volatile
    private var cachedLimit = -1

    @JvmStatic
    fun getCachedLimit(): Int = cachedLimit

    /** 异步刷新一次全局属性 */
    fun refreshGlobalProperty() {
        DraneTecManager.runOnPerfThread { refreshGlobalPropertyGuarded() }
    }

    private fun refreshGlobalPropertyGuarded() {
        runCatching { GlobalPropertyRefresher.refresh() }
            .onFailure { AppLog.warn("DraneTec", "[track] refresh global property failed: ${it.message}") }
    }

    /** 当前偏离默认值的降级开关，逐个 flag=值（布尔写成 1/0）以逗号拼接 */
    @JvmStatic
    fun describeDegradeFlags(): String = runCatching {
        val snap = DraneTec.snapshot()
        // Only specs whose snapshot value differs from the default are listed; for example a
        // Boolean default false now true gives "flag=1", an Int value 2 gives "flag=2".
        FeatureSpecs.all.values.filter { spec -> snap[spec.key] != spec.default }.joinToString(",") { spec ->
            val value = snap[spec.key]
            val bool = if (value is Boolean) if (value) "1" else "0" else value.toString()
            "${spec.flag}=$bool"
        }
    }.getOrDefault("")

    /** 异步上报 perf_cfg_applied 事件 */
    @JvmStatic
    fun trackApplied(source: String, toastShown: String) {
        DraneTecManager.runOnPerfThread { reportApplied(source, toastShown) }
    }

    private fun reportApplied(source: String, toastShown: String) {
        runCatching {
            // Refreshed before building the body so the event carries up-to-date global
            // properties.
            GlobalPropertyRefresher.refresh()
            val flags = describeDegradeFlags()
            val bodyData = CommonUtils.getCommonParams()
            bodyData["event"] = "perf_cfg_applied"
            val params = mutableMapOf(
                "cfg_ver" to DraneTec.cfgVersion.toString(),
                "tag" to DraneTec.tag,
                "degrade_flags" to flags,
                "toast_shown" to toastShown,
                "source" to source,
            )
            // The key is omitted entirely outside fallback mode rather than sent as 0.
            if (DraneTec.fallbackMode) params["cfg_fallback"] = "1"
            bodyData["params"] = JsonUtils.toJson(params)
            AppLog.info("DraneTec", "[track] perf_cfg_applied source=$source cfg_ver=${DraneTec.cfgVersion} tag=${DraneTec.tag} degrade_flags=$flags toast_shown=$toastShown fallback=${DraneTec.fallbackMode}")
            // The receipt handler only logs the outcome; failed posts are not retried.
            HttpClient.post(ApiUrls.getUrl("/Trace/app"), RequestParams(bodyData), ReceiptHandler(HttpBaseResponse::class.java))
        }.onFailure {
            AppLog.warn("DraneTec", "[track] report applied failed: ${it.message}")
        }
    }

    class ReceiptHandler(type: Class<HttpBaseResponse>) : JSONHttpResponseHandler<Any>(type) {

        override fun onFailure(throwable: Throwable) {
            AppLog.warn("DraneTec", "[track] receipt failed: ${throwable.message}")
        }

        override fun onSuccess(response: HttpBaseResponse) {
            AppLog.debug("DraneTec", "[track] receipt ok")
        }
    }

    @JvmStatic
    fun setCachedLimit(limit: Int) {
        // An unchanged value returns early, avoiding a redundant refresh.
        if (cachedLimit == limit) return
        cachedLimit = limit
        refreshGlobalProperty()
    }

}
