/*
 * Persists the tiered perf config and launch-health bookkeeping in one lazily opened MMKV store.
 * Every accessor swallows failures and returns a default, so a missing store behaves like an empty
 * config. healOnLaunch runs at cold start and counts launches that never reached markLaunchSafe.
 * After three in a row it wipes the config keys and sets a fallback flag that consumeFallbackFlag
 * reads once. saveConfig writes a full fetch result, touchConfig renews it, and isFetchDue checks
 * the stored fetch time against ttl.
 */
package app.dranetec

import com.tencent.mmkv.MMKV
import util.AppLog

/** 档位配置的持久化仓库（MMKV 实例 "perf_config"）。
 * healOnLaunch 是冷启动容错（熔断/自愈的入口） */
object DraneTecStore {

    /**
     * Opened at most once; if opening fails, the cached null keeps the store disabled for the rest
     * of the process.
     */
    private val mmkvLazy: Lazy<MMKV?> = lazy { openStore() }

    /**
     * Removes config, applied snapshot and pending toast, but leaves launch_unsafe, crash_streak
     * and fallback, which healOnLaunch writes right after calling this.
     */
    private fun clearValues() {
        runCatching {
            getStore()?.apply {
                removeValueForKey("items")
                removeValueForKey("cfg_ver")
                removeValueForKey("tag")
                removeValueForKey("sig")
                removeValueForKey("ttl")
                removeValueForKey("fetch_at")
                removeValueForKey("applied")
                removeValueForKey("pending_toast")
            }
        }
    }

    private fun getStore(): MMKV? = mmkvLazy.value

    private fun openStore(): MMKV? = try {
        MMKV.mmkvWithID("perf_config")
    } catch (t: Throwable) {
        AppLog.warn("DraneTec", "[store] mmkv unavailable, perf config disabled: ${t.message}")
        null
    }

    /**
     * Empty string when nothing was applied yet or the store is unavailable.
     */
    fun getApplied(): String = runCatching { getStore()?.decodeString("applied", "") }.getOrNull().orEmpty()

    /** hasConfig=是否已有配置。
     * 上次启动未标记安全 → streak 累加；连续 3 次 → 整包清空 + 置 fallback 标记 */
    fun healOnLaunch(hasConfig: Boolean): Boolean {
        // Set only on the third unsafe launch; it also decides the unsafe flag written below.
        var shouldFallback = false
        val (store, newStreak) = try {
            // Without a store nothing is read or written and no fallback is reported.
            val store = getStore() ?: return false
            val prevUnsafe = store.decodeBool("launch_unsafe", false)
            // A launch that ended safely restarts the count at 0; otherwise, for example, a stored
            // streak of 2 plus this unsafe launch gives 3, which triggers fallback.
            val streak = if (prevUnsafe) store.decodeInt("crash_streak", 0) + 1 else 0
            AppLog.debug("DraneTec", "[heal] launch begin hasConfig=$hasConfig prev_unsafe=$prevUnsafe streak=$streak/3")

            // Reaching 3 resets the stored streak to 0, so the next run starts counting afresh on
            // defaults.
            val newStreak = if (streak >= 3) {
                AppLog.warn("DraneTec", "[heal] config suspected bad after $streak unsafe launches, fall back to defaults")
                clearValues()
                store.encode("fallback", true)
                shouldFallback = true
                0
            } else {
                streak
            }
            store to newStreak
        } catch (t: Throwable) {
            return false
        }

        // Unsafe is only marked when a config exists and no fallback happened, so launches running
        // on defaults never build a streak.
        runCatching {
            store.encode("crash_streak", newStreak)
            // 置 unsafe=true：本次启动在 markLaunchSafe 前崩了，下次冷启动 streak 才会累加到位
            store.encode("launch_unsafe", hasConfig && !shouldFallback)
        }
        return shouldFallback
    }

    /**
     * Returns -1 when no fetch was ever recorded; a clock set backwards can make it negative.
     */
    val secondsSinceFetch: Long
        get() {
            val at = getFetchAt()
            return if (at <= 0) -1L else (System.currentTimeMillis() - at) / 1000
        }

    /**
     * 0 when unset or unreadable.
     */
    fun getCfgVer(): Int = runCatching { getStore()?.decodeInt("cfg_ver", 0) ?: 0 }.getOrDefault(0)

    /** 返回"上次冷启动被熔断重置过"并清零标记 */
    fun consumeFallbackFlag(): Boolean = runCatching {
        val store = getStore()
        val flagged = store?.decodeBool("fallback", false) ?: false
        if (flagged) store?.encode("fallback", false)
        flagged
    }.getOrDefault(false)

    fun getFetchAt(): Long = runCatching { getStore()?.decodeLong("fetch_at", 0L) ?: 0L }.getOrDefault(0L)

    /**
     * Missing fetch time or non-positive ttl counts as due. Example: ttl 3600 and fetched
     * 3,600,000 ms ago gives elapsed outside 0 until 3,600,000, so a fetch is due; 3,599,999 ms is
     * not.
     */
    fun isFetchDue(): Boolean {
        val at = getFetchAt()
        val ttl = getTtl()
        if (at <= 0 || ttl <= 0) return true
        val elapsed = System.currentTimeMillis() - at
        // 有效窗口 [0, ttl)：≥ttl 即到期（含边界），负数（回拨）按到期补拉
        return elapsed !in 0 until ttl * 1_000L
    }

    fun getItems(): String = runCatching { getStore()?.decodeString("items", "") }.getOrNull().orEmpty()

    /** 启动已验证安全：清 unsafe/streak */
    fun markLaunchSafe() {
        runCatching {
            getStore()?.let {
                val prevUnsafe = it.decodeBool("launch_unsafe", false)
                val prevStreak = it.decodeInt("crash_streak", 0)
                if (prevUnsafe || prevStreak != 0) AppLog.debug("DraneTec", "[heal] launch verified safe, streak reset")
                it.encode("launch_unsafe", false)
                it.encode("crash_streak", 0)
            }
        }
    }

    fun getPendingToast(): String = runCatching { getStore()?.decodeString("pending_toast", "") }.getOrNull().orEmpty()

    /**
     * Stamps fetch_at with the current wall clock; a ttl of 0 is stored as is, which isFetchDue
     * then treats as always due.
     */
    fun saveConfig(itemsJson: String, cfgVer: Int, tag: String, sig: String, ttlSec: Int) {
        runCatching {
            getStore()?.apply {
                encode("items", itemsJson)
                encode("cfg_ver", cfgVer)
                encode("tag", tag)
                encode("sig", sig)
                encode("ttl", ttlSec)
                encode("fetch_at", System.currentTimeMillis())
            }
            AppLog.debug("DraneTec", "[store] saved cfg_ver=$cfgVer tag=$tag sig=$sig ttl=${ttlSec}s bytes=${itemsJson.length}")
        }
    }

    fun saveApplied(json: String) {
        runCatching { getStore()?.encode("applied", json) }
    }

    /**
     * Passing an empty string clears the pending entry, which flushPendingToast relies on.
     */
    fun savePendingToast(key: String) {
        runCatching { getStore()?.encode("pending_toast", key) }
    }

    fun getSig(): String = runCatching { getStore()?.decodeString("sig", "") }.getOrNull().orEmpty()

    /**
     * Falls back to "none" when the key is unset or the read fails.
     */
    fun getTag(): String = runCatching { getStore()?.decodeString("tag", "none") }.getOrNull() ?: "none"

    /** 续期：只刷新 ver/sig/ttl/fetch 时间，items/tag 不动 */
    fun touchConfig(cfgVer: Int, sig: String, ttlSec: Int) {
        runCatching {
            getStore()?.apply {
                encode("cfg_ver", cfgVer)
                encode("sig", sig)
                // A non-positive ttl keeps the previously stored one.
                if (ttlSec > 0) encode("ttl", ttlSec)
                encode("fetch_at", System.currentTimeMillis())
            }
            AppLog.debug("DraneTec", "[store] touched cfg_ver=$cfgVer sig=$sig ttl=${ttlSec}s")
        }
    }

    fun getTtl(): Int = runCatching { getStore()?.decodeInt("ttl", 0) ?: 0 }.getOrDefault(0)
}
