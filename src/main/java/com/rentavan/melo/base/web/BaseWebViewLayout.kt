/*
 * Hosts one WebView created at construction and forwards loading and navigation calls to it. If
 * creation or setup throws, the layout hides itself and marks the WebView unavailable. After
 * safeDestroy the flag is also false, and every forwarding call does nothing.
 */
package com.rentavan.melo.base.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import webview.WebViewSetup

class BaseWebViewLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  private var webView: WebView? = null
  var webViewAvailable = true
    private set

  init {
    initWebView(context)
  }

  private fun initWebView(context: Context) {
    try {
      // Built from the application context, so the WebView does not hold the hosting Activity.
      val w = WebView(context.applicationContext)
      w.layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT
      )
      addView(w)
      WebViewSetup.addJavascriptInterface(w)
      webView = w
    } catch (t: Throwable) {
      t.printStackTrace()
      webViewAvailable = false
      visibility = GONE
    }
  }

  fun getSettings(): WebSettings? = webView?.settings

  fun getRealWebView(): WebView? = webView

  fun loadUrl(url: String) {
    if (!webViewAvailable) return
    try {
      webView?.loadUrl(url)
    } catch (t: Throwable) {
      t.printStackTrace()
    }
  }

  fun loadData(data: String, mimeType: String = "text/html", encoding: String = "utf-8") {
    webView?.loadData(data, mimeType, encoding)
  }

  fun reload() {
    webView?.reload()
  }

  fun canGoBack(): Boolean = webView?.canGoBack() == true

  fun goBack() {
    webView?.goBack()
  }

  fun safeDestroy() {
    // Content and clients are cleared before destroy(), then the view is detached from this
    // layout. Each stage is wrapped so that a failure still reaches the reset below.
    runCatching {
      webView?.apply {
        stopLoading()
        loadUrl("about:blank")
        setWebChromeClient(null)
        webViewClient = object : WebViewClient() {}
        removeAllViews()
        destroy()
      }
    }
    runCatching {
      removeAllViews()
    }
    webView = null
    webViewAvailable = false
  }

  fun stopLoadingSafely() {
    runCatching {
      webView?.stopLoading()
    }
  }

  companion object
}
