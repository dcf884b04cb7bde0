/*
 * Supplies the login page with its sign-in methods and texts, held as one in-memory config seeded
 * from the key-value store or a built-in default. loadConfig fills cachedConfig once. fetchConfig
 * posts to the backend and converts the response through buildConfig; when the result differs from
 * the cached one, it preloads the icons before swapping the config in. Callbacks registered
 * through fetchConfig wait in a shared list that every request drains, but they run only when the
 * config changed. An AtomicBoolean keeps at most one request in flight.
 */
package com.rentavan.melo.component.login.helper

import android.os.SystemClock
import com.rentavan.melo.data.bean.http.login.LoginMethodsResponse
import com.bumptech.glide.Glide
import com.drake.net.Post
import com.drake.net.utils.scopeNet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import appcontext.AppContext
import util.JsonUtils
import util.AppLog
import storage.KvStoreHolder
import api.ApiUrls

/**
 * 登录页方法配置：全局唯一运营配置源，对应后端 /passport/login_methods（POST）。
 * - 同步读 MMKV 缓存 → [loadConfig] 构建 [cachedConfig]（无缓存则用默认配置）。
 * - [fetchConfig] 拉取配置；若服务端配置发生变化，
 *   - 先预下载其中的图标（Glide，总等待上限 1.5s），
 *   - 预下载完成后再替换 [cachedConfig]，
 *   - 并触发等待队列里的回调以重刷 UI。
 *   未变化 / 失败不预下载、不刷新（保留旧缓存）。
 * - [cachedConfig] 是登录页展示的唯一数据源；登录页通过 [fetchConfig] 注册重刷回调，通过 [removeCallback] 移除。
 */
object LoginMethodConfig {

    private const val TAG = "LoginMethodConfig"

    /**
     * The raw server response JSON is stored under this key, not a LoginPageConfig, so loadConfig
     * must pass it through buildConfig again.
     */
    private const val KEY_LOGIN_METHODS_CFG = "login_methods_cfg"

    /** 图标预下载总等待上限：1.5s，超时则不再等待。 */
    private const val ICON_DOWNLOAD_TIMEOUT_MS = 1500L

    /**
     * Instances built by buildConfig are normalized: slot is only "main" or "other", disabled is
     * only 0 or 1, and strings are empty rather than null.
     */
    data class LoginMethod(
        val type: String,
        val slot: String,   // main | other
        val order: Int,
        val text: String,
        val icon: String,
        val roundIcon: String,
        val bgColor: String,
        val textColor: String,
        val tip: String,
        val modes: List<String>,
        val disabled: Int = 0,
        )

    /** @param[remote] true=来自后端配置；false=本地默认配置。 */
    data class LoginPageConfig(
        val remote: Boolean,
        val ver: Int,
        val methods: List<LoginMethod>,
        val otherTitle: String,
        val notice: String,
        val serviceEntry: Boolean,
    )

    /**
     * Volatile so that the swap made inside the fetch coroutine is seen by readers on other
     * threads; it is null only before the first loadConfig.
     */
    @Volatile
    private var cachedConfig: LoginPageConfig? = null

    /** fetch 去重：同一时刻只有一个在飞；重复进入只补注册回调。 */
    private val fetching = AtomicBoolean(false)

    /** 等待配置 / 图标预下载完成的回调队列（登录页注册重刷 UI）。 */
    private val callbacks = CopyOnWriteArrayList<(LoginPageConfig) -> Unit>()

    /** 同步读 MMKV 缓存 → 构建配置；无缓存 → 默认配置。 */
    @JvmStatic
    fun loadConfig(): LoginPageConfig {
        // Once set, storage is never re-read, so a newer stored response only takes effect through
        // fetchConfig replacing this field.
        val cached = cachedConfig
        if (cached != null) return cached

        // 从 MMKV 读取有效缓存
        val fromCache = try {
            // A missing key gives "" and then null. A stored response with no supported method
            // also gives null through buildConfig, so both cases fall back to the default.
            KvStoreHolder.getInstance().getMmkv()
                .decodeString(KEY_LOGIN_METHODS_CFG, "")
                ?.takeIf { it.isNotEmpty() }
                ?.let { json -> buildConfig(JsonUtils.fromJson(json, LoginMethodsResponse::class.java)) }
        } catch (e: Throwable) {
            // Unreadable JSON is logged and treated like a missing cache.
            AppLog.w(TAG, "[cache] read failed: ${e.message}")
            null
        }

        // 有本地缓存 → 用缓存；无缓存 → 默认配置
        return (fromCache ?: defaultConfig()).also { cachedConfig = it }
    }

    /**
     * Local fallback: google then email, both in the main slot with no icons, and remote=false
     * with ver 0.
     */
    private fun defaultConfig(): LoginPageConfig = LoginPageConfig(
        remote = false,
        ver = 0,
        methods = listOf(
            createMethod("google", 1),
            createMethod("email", 2),
        ),
        otherTitle = "",
        notice = "",
        serviceEntry = true,
    )

    /**
     * 登录页使用的邮箱模式（唯一数据源 [cachedConfig]）。
     * 顺序为运营下发的 modes；空（服务端不可用 / 未配置）回退默认。
     */
    @JvmStatic
    fun getEmailModes(): List<String> {
        // buildConfig keeps one method per type, so at most one email entry exists.
        val modes = loadConfig().methods
            .firstOrNull { it.type == "email" }?.modes
        // Used when there is no email method or the server sent no non-empty modes.
        return if (modes.isNullOrEmpty()) listOf("password", "code") else modes
    }

    /** 拉取配置：变化则预下载图标 + 替换缓存 + 触发回调。 */
    @JvmStatic
    fun fetchConfig(callback: ((LoginPageConfig) -> Unit)?) {
        // Added before the dedup check, so a caller arriving during an in-flight request is served
        // when that request drains.
        if (callback != null) callbacks.add(callback)
        // Only the caller that flips false to true starts a request; fetching stays true until
        // drainCallbacks.
        if (!fetching.compareAndSet(false, true)) return

        scopeNet {
            val resp = Post<LoginMethodsResponse>(ApiUrls.getUrl("/passport/login_methods")).await()
            // 解析为非空配置：null 表示服务端无可用数据 → 沿用现有
            val config = buildConfig(resp)

            // Null means either no response or no supported method. Memory and storage are
            // untouched, and waiting callbacks are dropped without being called.
            if (config == null) {
                AppLog.w(TAG, "[resp] no usable methods, cache kept")
                drainCallbacks(null)
                return@scopeNet
            }

            // 有新配置 → 预下载全部图标，完成后再替换 cachedConfig
            val changed = if (config != cachedConfig) config else null
            // Data class equality compares every field, including the method lists. An identical
            // config skips preloading, and its callbacks are cleared uncalled.
            if (changed != null) {
                preloadIconsSuspend(changed)
            }
            // 写入 MMKV 缓存
            KvStoreHolder.getInstance().getMmkv()
                .encode(KEY_LOGIN_METHODS_CFG, JsonUtils.getGson().toJson(resp))
            // 用服务端最新配置替换缓存
            if (changed != null) cachedConfig = changed
            // The raw response has been stored even if unchanged; callbacks run on the coroutine's
            // thread only when changed is non-null.
            drainCallbacks(changed)
        }.catch {
            // A network or parse failure resets fetching and discards the callbacks.
            AppLog.w(TAG, "[fetch] failed: ${it.message}")
            drainCallbacks(null)
        }
    }

    /** 预下载配置中的全部图标（去空、去重），总等待不超过 [ICON_DOWNLOAD_TIMEOUT_MS]；失败只记日志。 */
    private suspend fun preloadIconsSuspend(cfg: LoginPageConfig) {
        withContext(Dispatchers.IO) {
            try {
                val requestManager = Glide.with(AppContext.getContext())
                // Collects icon and roundIcon, drops empties, and submits each distinct URL once.
                val futures = cfg.methods
                    .flatMap { listOf(it.icon, it.roundIcon) }
                    .filter { it.isNotEmpty() }
                    .distinct()
                    .map { requestManager.downloadOnly().load(it).submit() }
                // A single shared deadline: if the first download takes 1000 ms, the next may wait
                // 500 ms and the rest 0 ms. Total waiting stays near 1500 ms whatever the count.
                val deadline = SystemClock.uptimeMillis() + ICON_DOWNLOAD_TIMEOUT_MS
                futures.forEach { future ->
                    try {
                        // Per-icon timeouts and errors are swallowed, so one slow icon never fails
                        // the fetch.
                        future.get((deadline - SystemClock.uptimeMillis()).coerceAtLeast(0L), TimeUnit.MILLISECONDS)
                    } catch (e: Throwable) {
                    }
                }
            } catch (e: Throwable) {
                AppLog.w(TAG, "[icon] download failed: ${e.message}")
            }
        }
    }

    private fun drainCallbacks(changed: LoginPageConfig?) {
        // Cleared first so a callback may start a new fetch. Snapshot-then-clear runs each
        // callback at most once, so pages must register again for later updates.
        fetching.set(false)
        val pending = callbacks.toList()
        callbacks.clear()
        if (changed != null) pending.forEach { it(changed) }
    }

    /**
     * Methods of any other type, including a null type mapped to "", are dropped by buildConfig.
     */
    private fun isSupportedType(type: String): Boolean = when (type) {
        "wx", "line", "google", "facebook", "email", "phone" -> true
        else -> false
    }

    /** 重新拉取登录方式配置（不注册回调）。 */
    @JvmStatic
    fun refresh() {
        fetchConfig(null)
    }

    @JvmStatic
    fun removeCallback(callback: (LoginPageConfig) -> Unit) {
        // Removal matches the same lambda instance that was registered.
        callbacks.remove(callback)
    }

    private fun createMethod(type: String, order: Int): LoginMethod = LoginMethod(
        type = type, slot = "main", order = order,
        text = "",
        icon = "", roundIcon = "",
        bgColor = "", textColor = "",
        tip = "",
        modes = emptyList(),
    )

    /**
     * Keeps the server order, with the first entry per type winning. serviceEntry is true unless
     * the server sends 0.
     */
    private fun buildConfig(resp: LoginMethodsResponse?): LoginPageConfig? {
        val methods = resp?.methods
            ?.filter { isSupportedType(it.type ?: "") }
            ?.distinctBy { it.type }
            ?.map { server ->
                LoginMethod(
                    type = server.type ?: "",
                    slot = if (server.slot == "main") "main" else "other",
                    order = server.order,
                    text = server.text ?: "",
                    icon = server.icon ?: "",
                    roundIcon = server.round_icon ?: "",
                    bgColor = server.bg_color ?: "",
                    textColor = server.text_color ?: "",
                    tip = server.tip ?: "",
                    // 去空串
                    modes = server.modes?.filter { it.isNotEmpty() } ?: emptyList(),
                    disabled = if (server.disabled == 1) 1 else 0,
                )
            }
            .orEmpty()
        if (resp == null || methods.isEmpty()) return null
        return LoginPageConfig(
            remote = true,
            ver = resp.ver,
            methods = methods,
            otherTitle = resp.other_title ?: "",
            notice = resp.notice ?: "",
            serviceEntry = resp.service_entry != 0,
        )
    }

}
