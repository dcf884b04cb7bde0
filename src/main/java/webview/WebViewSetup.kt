package webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.JsonParser
import launcher.LiveRoomLauncher
import storage.KvStoreHolder
import util.AppLog
import webbridge.H5Bridge
import java.lang.ref.WeakReference

/**
 * Prepares the app's web views for its H5 pages: JavaScript and DOM storage on, and the app's bridge
 * ([AppH5Bridge]) under the name the pages call ("clientToHtml").
 */
object WebViewSetup {

    /** The name under which pages find the app's bridge (window.clientToHtml). */
    const val BRIDGE_NAME = "clientToHtml"

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    @JvmStatic
    fun addJavascriptInterface(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(AppH5Bridge(webView.context.applicationContext), BRIDGE_NAME)
    }

    /**
     * What a page asks of the app through the bridge, wherever it is shown: its own data kept on the device
     * (per key, in the "h5_data" store), and jumps to the app's screens, which the home screen routes by
     * uri_type and uri_param. Calls arrive on the bridge thread; jumps are made on the main thread.
     */
    open class AppH5Bridge(context: Context) : H5Bridge {

        private val context = WeakReference(context)
        private val main = Handler(Looper.getMainLooper())

        private fun store() = KvStoreHolder.getInstance().getKv("h5_data")

        @JavascriptInterface
        override fun getH5Data(dataKey: String?, defaultVal: String?): String? {
            if (dataKey.isNullOrEmpty()) return defaultVal
            return store().decodeString(dataKey, defaultVal)
        }

        @JavascriptInterface
        override fun saveH5Data(dataKey: String?, dataVal: String?) {
            if (dataKey.isNullOrEmpty()) return
            if (dataVal == null) {
                store().removeValueForKey(dataKey)
            } else {
                store().encode(dataKey, dataVal)
            }
        }

        /** A page shown without a title bar has nowhere to show its title. */
        @JavascriptInterface
        override fun pageTitle(title: String?) {
        }

        @JavascriptInterface
        override fun pageJump(type: String?, value: String?) {
            if (type.isNullOrEmpty()) return
            val target = context.get() ?: return
            main.post { LiveRoomLauncher.open(WeakReference(target), type, value ?: "") }
        }

        /** The jump as JSON: {"uri_type": ..., "uri_param": ...}; anything else is ignored. */
        @JavascriptInterface
        override fun pageJump(params: String?) {
            if (params.isNullOrEmpty()) return
            try {
                val json = JsonParser.parseString(params).asJsonObject
                val type = json.get("uri_type")?.takeIf { it.isJsonPrimitive }?.asString
                val value = json.get("uri_param")?.takeIf { it.isJsonPrimitive }?.asString
                pageJump(type, value)
            } catch (e: RuntimeException) {
                AppLog.w("WebViewSetup", "page jump not understood: $params")
            }
        }

        /** A native screen by type for a user (such as their profile): routed like a page jump. */
        @JavascriptInterface
        override fun jump2native(type: String?, uid: String?) {
            pageJump(type, uid)
        }

        /** Game animations play in the game layer, which this build does not hold: noted and dropped. */
        @JavascriptInterface
        override fun showGameAnim(dataKey: String?, gameAnim: String?) {
            AppLog.w("WebViewSetup", "no game layer shows the animation $dataKey")
        }
    }
}
