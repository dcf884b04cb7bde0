package tracking

import app.dranetec.DraneTec
import app.dranetec.DraneTecTracker
import java.util.concurrent.ConcurrentHashMap

/**
 * The properties every tracked event carries: the performance config in force (version, rollout
 * tag, degraded switches, fallback) and the cached limit. refresh reads them again.
 */
object GlobalPropertyRefresher {

    private val properties = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun refresh() {
        properties["perf_cfg_ver"] = DraneTec.cfgVersion.toString()
        properties["perf_tag"] = DraneTec.tag
        properties["perf_degrade_flags"] = DraneTecTracker.describeDegradeFlags()
        properties["perf_fallback"] = if (DraneTec.fallbackMode) "1" else "0"
        properties["perf_limit"] = DraneTecTracker.getCachedLimit().toString()
    }

    @JvmStatic
    fun getProperties(): Map<String, String> = HashMap(properties)
}
