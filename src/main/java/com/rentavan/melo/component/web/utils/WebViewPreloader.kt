/*
 * Keeps a pool of WebViews that start loading an H5 page ahead of time and tears them all down on
 * request. preload runs one main-thread coroutine per pool slot: it waits for the main looper to
 * go idle, creates a configured WebView, loads the URL with login parameters appended, adds the
 * view to the container, and records both the view and the container. releaseAll runs when called
 * directly or when the page calls pageJump with call_back; it destroys every queued view, then
 * hides and forgets the recorded containers.
 */
package com.rentavan.melo.component.web.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rentavan.melo.component.login.helper.LoginHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.AppLog
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * WebView 预加载类，用于预加载 H5 页面。
 */
@SuppressLint("SetJavaScriptEnabled")
class WebViewPreloader private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: WebViewPreloader? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from both constructing one. Later
         * calls ignore their context argument.
         */
        fun getInstance(context: Context): WebViewPreloader {
            return instance ?: synchronized(this) {
                instance ?: WebViewPreloader(context).also { instance = it }
            }
        }
    }

    private val idleWebViews: Queue<WebView> = ConcurrentLinkedQueue()

    // 使用线程安全的 CopyOnWriteArrayList，防止多线程操作竞态问题
    private val attachedContainers = CopyOnWriteArrayList<ViewGroup>()
    private val appContext: Context = context.applicationContext

    inner class JsBridge {
        /**
         * H5 回调 call_back 时释放所有预加载的 WebView
         */
        @JavascriptInterface
        fun pageJump(type: String?, params: String?) {
            // JavaScript interface methods run on a background bridge thread, which is why
            // releaseAll posts its view work to the main dispatcher.
            if (type == "call_back") {
                AppLog.debug("测试h5预加载", "h5调用call_back")
                releaseAll()
            }
        }
    }

    private suspend fun waitForIdle() = suspendCoroutine { continuation ->
        Looper.myQueue().addIdleHandler {
            continuation.resume(Unit)
            // Returning false removes the idle handler after its first run, so the continuation is
            // resumed only once.
            false // 只触发一次
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(): WebView {
        return try {
            // With no WebView provider installed, the method throws on purpose so the catch
            // returns the fallback view.
            if (WebView.getCurrentWebViewPackage() == null) {
                AppLog.warn("WebViewPreloader", "No WebView provider installed, skip preload.")
                throw IllegalStateException("No WebView provider installed")
            }
            WebView(appContext).apply {
                settings.run {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    cacheMode = WebSettings.LOAD_DEFAULT
                    databaseEnabled = true
                    allowFileAccess = true
                    safeBrowsingEnabled = true
                }
                addJavascriptInterface(JsBridge(), "clientToHtml")
                webViewClient = WebViewClient()
            }
        } catch (e: Throwable) {
            AppLog.error("WebViewPreloader", "Failed to create WebView", e)
            // The fallback gets neither the custom settings nor the bridge and only shows a static
            // failure page.
            WebView(appContext).also { fallback ->
                fallback.loadData(
                    "<html><body><h3>WebView initialization failed</h3></body></html>",
                    "text/html",
                    "utf-8"
                )
            }
        }
    }

    private fun appendPostParams(url: String?): String {
        // A null URL gives an empty string; for example, a/b becomes a/b? followed by the login
        // parameters, and a/b?x=1 becomes a/b?x=1& followed by them.
        if (url == null) return ""
        return if (url.contains("?")) {
            "$url&${postParams()}"
        } else {
            "$url?${postParams()}"
        }
    }

    private fun postParams(): String = LoginHelper.getInstance().getPostParams()

    /**
     * 释放所有预加载的 WebView 实例和容器。
     */
    fun releaseAll() {
        try {
            // 遍历并移除所有 WebView 实例，确保安全释放底层 Chromium 资源
            while (idleWebViews.isNotEmpty()) {
                val webView = idleWebViews.poll()
                if (webView != null) {
                    // Teardown is posted to the main thread: the view stops loading, loads a blank
                    // page, and is detached from its parent before destroy is called.
                    GlobalScope.launch(Dispatchers.Main) {
                        webView.stopLoading()
                        webView.loadUrl("about:blank") // 加载空白页
                        webView.removeAllViews()
                        (webView.parent as? ViewGroup)?.removeView(webView)
                        webView.destroy() // 销毁 WebView
                    }
                }
            }
            // 隐藏所有容器并清空容器列表
            GlobalScope.launch(Dispatchers.Main) {
                // A container appears once for each view preloaded into it, so it may be hidden
                // several times before the list is cleared.
                attachedContainers.forEach { container ->
                    container.visibility = View.GONE
                }
                attachedContainers.clear()
            }
        } catch (e: Exception) {
            AppLog.debug("测试h5预加载", "catch:${e.message}")
        }
    }

    /**
     * 预加载一个指定的 URL
     * @param container 容器布局
     * @param poolSize 预加载实例数量
     * @param url 预加载的 URL
     */
    fun preload(container: ViewGroup, poolSize: Int, url: String?) {

        if (url.isNullOrEmpty()) return

        // A poolSize of zero or less launches nothing; each slot runs in its own coroutine and
        // creates its view independently.
        repeat(poolSize) {
            // 主线程里启动协程
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // 在 IO 线程获取默认 UserAgent
                    withContext(Dispatchers.IO) {
                        // 获取默认 UserAgent 时捕获异常
                        runCatching {
                            // The user agent result is discarded, and runCatching swallows any
                            // failure, so the preload continues either way.
                            WebSettings.getDefaultUserAgent(appContext)
                        }
                    }

                    // 等待主线程空闲（IdleHandler）
                    waitForIdle()

                    // 等待 idle 后再加载网页
                    if (!container.isAttachedToWindow) return@launch

                    val webView = createWebView()
                    webView.loadUrl(appendPostParams(url))
                    container.addView(webView)

                    // Only views that got this far are queued, so releaseAll destroys the ones
                    // that were actually added to containers.
                    idleWebViews.offer(webView)
                    attachedContainers.add(container)
                } catch (e: Exception) {
                    AppLog.error("H5预加载Error", e.message ?: "")
                }
            }
        }

    }
}
