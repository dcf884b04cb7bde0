package com.rentavan.melo.component.web.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.base.web.BaseWebViewLayout
import com.rentavan.melo.component.login.helper.LoginHelper
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import params.ApiParams
import webbridge.H5Bridge
import webview.WebViewSetup

/**
 * The app's screen for its H5 pages: the page at the "url" extra (the zenroro screens pass it as
 * "hall_master_data"), posted with the signed-in session's parameters, under the "title" extra or the title
 * the page sets through the bridge. The page's bridge calls reach this screen ([H5Bridge]); data and jumps go
 * to the app's bridge.
 */
class H5WebViewActivity : BaseActivity(), H5Bridge {

    /** The path of the page the screen opened with (such as "/game/home"), whatever the page went on to. */
    var enterUrl: String = ""
        private set

    private lateinit var webLayout: BaseWebViewLayout
    private lateinit var titleView: TextView
    private val appBridge by lazy { WebViewSetup.AppH5Bridge(applicationContext) }

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_webview)
        titleView = findViewById(R.id.top_title)
        titleView.text = intent.getStringExtra("title") ?: ""
        findViewById<android.view.View>(R.id.top_back).setOnClickListener { onBackPressed() }
        webLayout = findViewById(R.id.h5_webview)

        val url = intent.getStringExtra(ApiParams.EXTRA_URL) ?: intent.getStringExtra("hall_master_data")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        enterUrl = Uri.parse(url).path ?: ""
        val webView = webLayout.getRealWebView() ?: return
        // This screen answers the page's bridge calls in place of the plain one the layout added.
        webView.addJavascriptInterface(this, WebViewSetup.BRIDGE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                if (titleView.text.isEmpty() && !view?.title.isNullOrEmpty()) {
                    titleView.text = view?.title
                }
            }
        }
        webView.postUrl(url, LoginHelper.getInstance().getPostParams().toByteArray(Charsets.UTF_8))
    }

    @JavascriptInterface
    override fun getH5Data(dataKey: String?, defaultVal: String?): String? = appBridge.getH5Data(dataKey, defaultVal)

    @JavascriptInterface
    override fun saveH5Data(dataKey: String?, dataVal: String?) = appBridge.saveH5Data(dataKey, dataVal)

    /** The page's own title replaces the one the screen opened with. */
    @JavascriptInterface
    override fun pageTitle(t: String?) {
        if (t.isNullOrEmpty()) return
        runOnUiThread { titleView.text = t }
    }

    @JavascriptInterface
    override fun pageJump(type: String?, value: String?) = appBridge.pageJump(type, value)

    @JavascriptInterface
    override fun pageJump(params: String?) = appBridge.pageJump(params)

    @JavascriptInterface
    override fun jump2native(type: String?, uid: String?) = appBridge.jump2native(type, uid)

    @JavascriptInterface
    override fun showGameAnim(dataKey: String?, gameAnim: String?) = appBridge.showGameAnim(dataKey, gameAnim)

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webLayout.canGoBack()) {
            webLayout.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        if (::webLayout.isInitialized) {
            webLayout.safeDestroy()
        }
        super.onDestroy()
    }
}
