/*
 * Downloads interactive sticker packages ahead of time and shows a sticker when a message names
 * this device as its target. A message is accepted only if this device is pushing a video
 * (non-audio) stream and its uid matches target_uid. The package is then found in the local cache
 * or downloaded on a background thread. On the main thread it is loaded into the SenseTime effect
 * pipeline through the Agora engine thread. A shared token counter makes only the newest accepted
 * message take effect. One shared runnable clears the package when the duration ends, and stop()
 * cancels everything.
 */
package com.rentavan.melo.component.vlive.sticker

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.agora.AgoraEngine
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.live.InteractStickerMsg
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickBean
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickerState
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager
import com.drake.net.Post
import com.drake.net.utils.scope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import util.AppLog
import thread.ThreadUtils
import app.beauty.cache.SenseCacheManager
import api.ApiUrls
import java.util.concurrent.atomic.AtomicInteger

/**
 * 互动贴纸管理器。
 *
 * <p>职责：
 * <ul>
 *   <li>进房预下载所有可选贴纸到本地缓存（{@link #preload()}）</li>
 *   <li>收到贴纸消息后，依展示规则决定是否展示</li>
 *   <li>展示复用 SenseTime {@code st_mobile_effect_add_package} 机制，倒计时=duration 后调
 *       {@code st_mobile_effect_clear_packages} 摘除</li>
 * </ul>
 *
 * <p>重复消息以 token 比较，已被更新消息覆盖的旧消息不再展示。
 */
object InteractStickerManager {

    /**
     * Main-looper handler for the clear timer; removeCallbacks only works because the same
     * clearRunnable instance is always posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 防止重入预下载。 */
    private var preloading = false

    /** 贴纸消息序号，用于丢弃已被更新消息覆盖的旧消息。 */
    private val tokenCounter = AtomicInteger(0)

    /** 倒计时回调，到点摘除贴纸。 */
    private val clearRunnable = Runnable { onDurationTimeout() }

    /**
     * 进房预下载：拉取隐藏贴纸配置，逐一下载到本地缓存。
     * 不会触发 SenseTime 加载，纯文件下载。
     */
    @JvmStatic
    fun preload() {
        // The flag is reset only by a failed config fetch or by stop(), so after a successful
        // fetch later calls do nothing until stop() runs.
        if (preloading) return
        preloading = true
        scope {
            // A null or empty config list ends the coroutine without downloading anything.
            val list = Post<List<StickBean>?>(ApiUrls.getAPIUrl("/cfg/hiddenStickersCfg")).await()
            if (!list.isNullOrEmpty()) {
                withContext(Dispatchers.IO) {
                    predownloadAll(list)
                }
            }
        }.catch {
            preloading = false
            AppLog.getInstance().debug(TAG, "预下载配置拉取失败：${it.message}")
        }
    }

    private fun predownloadAll(list: List<StickBean>) {
        try {
            // A null result from the cache lookup skips all downloads. Entries already in
            // DONE_STATE or lacking a url or md5 are not downloaded again.
            val runtime = SenseCacheManager.instance.resolveStickers(list) ?: return
            for (sb in runtime) {
                if (sb.state != StickerState.DONE_STATE && !TextUtils.isEmpty(sb.url) && !TextUtils.isEmpty(sb.md5)) {
                    AppLog.getInstance().debug(TAG, "预下载 url=${sb.url}")
                    SenseCacheManager.instance.downloadSticker(sb) {
                        AppLog.getInstance().debug(TAG, "预下载完成 path=${sb.cachePath}")
                    }
                }
            }
        } catch (e: Throwable) {
            AppLog.getInstance().debug(TAG, "预下载失败：${e.message}")
        }
    }

    /**
     * 处理收到的贴纸消息。命中展示规则后加载贴纸资源并触发摘除倒计时。
     *
     * <p>本地匹配与下载在后台线程进行。
     */
    @JvmStatic
    fun handleStickerMsg(msg: InteractStickerMsg?) {
        if (msg == null) return
        val url = msg.url
        val md5 = msg.md5
        // duration is in seconds: 10 becomes 10000 ms, while a null or zero duration becomes 0 and
        // the message is dropped by the check below.
        val durationMs = (msg.duration ?: 0) * 1000L
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || durationMs <= 0) {
            AppLog.getInstance().debug(TAG,
                "丢弃：消息内容不完整 url=${url} md5=${md5} duration=${msg.duration}")
            return
        }
        // Checked before a token is taken, so rejected messages never cancel a sticker that is
        // already pending.
        if (!canApplySticker(msg.target_uid)) return

        // The token is taken on the calling thread before any background work. A later message or
        // stop() raises the counter, which makes this one stale.
        val myToken = tokenCounter.incrementAndGet()
        ThreadUtils.runInBackground {
            val runtime = StickBean().apply {
                id = msg.sticker_id ?: 0
                this.url = url ?: ""
                this.md5 = md5
            }
            try {
                // 先本地匹配；不存在则下载
                val cached = findCachedPath(runtime)
                if (!TextUtils.isEmpty(cached)) {
                    scheduleApply(myToken, cached!!, durationMs)
                    return@runInBackground
                }
                AppLog.getInstance().debug(TAG, "本地无缓存，开始下载 url=${url}")
                // The apply step runs from the download callback and uses the cachePath the
                // download wrote into runtime. If the download leaves no path, the message is
                // dropped.
                SenseCacheManager.instance.downloadSticker(runtime) {
                    val cachePath = runtime.cachePath
                    if (TextUtils.isEmpty(cachePath)) {
                        AppLog.getInstance().debug(TAG, "丢弃：下载完成但缓存路径为空")
                    } else {
                        scheduleApply(myToken, cachePath!!, durationMs)
                    }
                }
            } catch (e: Throwable) {
                AppLog.getInstance().debug(TAG, "丢弃：贴纸资源准备失败 ${e.message}")
            }
        }
    }

    /**
     * The checks run in order (push stream, not audio, target present, target is self) and log the
     * first reason for rejecting.
     */
    private fun canApplySticker(targetUid: String?): Boolean {
        val mgr = LiveRoomManager.getInstance()
        if (!mgr.isPushStream) {
            AppLog.getInstance().debug(TAG, "丢弃：本机非推流端")
            return false
        }
        if (mgr.liveStyle == LiveStyle.AUDIO) {
            AppLog.getInstance().debug(TAG, "丢弃：语音房无视频画面")
            return false
        }
        if (TextUtils.isEmpty(targetUid)) {
            AppLog.getInstance().debug(TAG, "丢弃：消息未指定target_uid")
            return false
        }
        // The uid is compared as a string, so a uid of 123 matches target_uid "123" exactly.
        val selfUid = UserLoginInfo.getInstance().uid.toString()
        if (selfUid != targetUid) {
            AppLog.getInstance().debug(TAG, "丢弃：target_uid=${targetUid} 非本机")
            return false
        }
        return true
    }

    private fun findCachedPath(target: StickBean): String? {
        try {
            // 匹配结果写回 target 的状态与缓存路径
            SenseCacheManager.instance.resolveStickers(listOf(target))
            // Only DONE_STATE counts as cached; any other state falls through to a download.
            return if (target.state == StickerState.DONE_STATE) target.cachePath else null
        } catch (e: Throwable) {
            AppLog.getInstance().debug(TAG, "本地匹配异常：${e.message}")
            return null
        }
    }

    /** 切到主线程，未被覆盖时戴上贴纸并启动倒计时。 */
    private fun scheduleApply(myToken: Int, path: String, durationMs: Long) {
        // The token check and timer setup run on the main thread, the same thread the clear
        // runnable runs on.
        ThreadUtils.runOnUiThread {
            // 用 token 检查是否被新一条贴纸消息覆盖；若是则放弃本次展示，由新消息接管
            if (myToken != tokenCounter.get()) {
                AppLog.getInstance().debug(TAG, "丢弃：已被更新的贴纸消息覆盖")
                return@runOnUiThread
            }
            applySticker(path, durationMs)
        }
    }

    private fun applySticker(path: String, durationMs: Long) {
        val engine = AgoraManager.getInstance().engine
        if (engine == null) {
            AppLog.getInstance().debug(TAG, "丢弃：声网引擎未就绪")
            return
        }
        // Adding the package is posted to the engine thread. The timer below starts right away and
        // does not wait for the add to finish.
        AgoraManager.getInstance().runOnThread { addStickerPackage(engine, path) }
        // Example: a 600 s duration gives 600000 ms, which is above the 300000 ms cap, so the
        // sticker is cleared after five minutes.
        val safeDuration = if (durationMs > MAX_DURATION_MS) MAX_DURATION_MS else durationMs
        // The earlier timer is removed so a newer sticker gets its full duration and is not
        // cleared by the old countdown.
        mainHandler.removeCallbacks(clearRunnable)
        mainHandler.postDelayed(clearRunnable, safeDuration)
    }

    /** 将贴纸包加入 SenseTime 渲染管线，在声网引擎线程 [AgoraManager.runOnThread] 中调用。 */
    private fun addStickerPackage(engine: com.rentavan.melo.component.vlive.agora.AgoraEngine, path: String) {
        try {
            // clear -> add 的顺序保证同一时刻只有一包贴纸在渲染
            engine.setSenseTimeProperty("st_mobile_effect_clear_packages", "{}")
            val obj = org.json.JSONObject()
            obj.put("path", path)
            val code = engine.setSenseTimeProperty("st_mobile_effect_add_package", obj.toString())
            AppLog.getInstance().debug(TAG, "戴上贴纸 code=$code path=$path")
        } catch (e: Throwable) {
            AppLog.getInstance().debug(TAG, "戴上贴纸异常：${e.message}")
        }
    }

    /**
     * 停止所有倒计时与已加载贴纸。
     * <p>tokenCounter 自增使所有进行中的（异步下载）贴纸回调失效。
     */
    @JvmStatic
    fun stop() {
        // Raising the counter makes any download or cache hit still in flight fail its token check
        // in scheduleApply.
        tokenCounter.incrementAndGet()
        preloading = false
        mainHandler.removeCallbacks(clearRunnable)
        // Clears any package already shown, even if no timer was pending.
        clearSticker()
    }

    private fun onDurationTimeout() {
        AppLog.getInstance().debug(TAG, "倒计时结束，摘除贴纸")
        clearSticker()
    }

    private fun clearSticker() {
        // If the engine is not available, nothing is cleared and the call returns quietly.
        val engine = AgoraManager.getInstance().engine ?: return
        AgoraManager.getInstance().runOnThread { clearPackages(engine) }
    }

    private fun clearPackages(engine: com.rentavan.melo.component.vlive.agora.AgoraEngine) {
        try {
            engine.setSenseTimeProperty("st_mobile_effect_clear_packages", "{}")
        } catch (e: Throwable) {
            AppLog.getInstance().debug(TAG, "摘除贴纸异常：${e.message}")
        }
    }

    /**
     * Log tag shared by every debug line of this object.
     */
    private const val TAG = "互动贴纸"

    /** 防护：duration 大于该上限时强制截断 */
    private const val MAX_DURATION_MS = 5L * 60_000L
}
