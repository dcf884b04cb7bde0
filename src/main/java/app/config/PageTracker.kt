/*
 * Provides static hooks, callable from Java, for domain, URL and tracking configuration. Almost
 * all of them return fixed values or their input unchanged. The one member with state,
 * resetLegacyDomainState, clears stored domain and debug settings from two key-value stores. It
 * then records a marker so that the clearing stops once the marker is saved.
 */
package app.config

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import storage.KvStoreHolder
import prefs.SpUtils2
import okhttp3.HttpUrl

object PageTracker {
    /**
     * Produces four rows, each a separate array holding the three domains in api, image, upload
     * order.
     */
    @JvmStatic
    fun buildDomainMatrix(onlineApi: String, onlineImage: String, onlineUpload: String): Array<Array<String?>?> =
            Array(4) { arrayOf(onlineApi, onlineImage, onlineUpload) }


    /**
     * Returns url as given, whatever shouldEncrypt is.
     */
    @JvmStatic
    fun applyUrlEncryption(url: HttpUrl, shouldEncrypt: Boolean): HttpUrl = url

    @JvmStatic
    fun pickValidUrl(storedUrl: String, defaultUrl: String): String =
            if (isHttpsUrl(storedUrl)) storedUrl else defaultUrl

    @JvmStatic
    fun isPreviewMode(): Boolean = false

    /**
     * A URL with no scheme parses to a null scheme, which the nullable equals treats as not https.
     */
    @JvmStatic
    fun isHttpsUrl(url: String): Boolean =
            Uri.parse(url).scheme.equals("https", ignoreCase = true)

    @JvmStatic
    fun prepareActivity(activity: Activity) { }

    @JvmStatic
    fun prepareTriggerView(activity: Activity, triggerView: View) { }

    @JvmStatic
    fun shouldTrackEvents(): Boolean = true

    @JvmStatic
    fun getApiVersion(): Int = 1

    /**
     * Both stores are changed before the marker is written at the end, so a call that fails
     * partway repeats the whole cleanup on the next call.
     */
    @JvmStatic
    fun resetLegacyDomainState(context: Context) {

        val default = KvStoreHolder.getInstance().getMmkv()
        val flag = default.decodeInt("internal_state_init_ver", 0)
        // 当前版本已清理过则跳过
        if (flag == 323) {
            return
        }
        default.putInt("domain_environ", 0)
        default.putInt("domain_local_save", 0)
        arrayOf(
                "domain_custom_save",
                "debug_enable_proxy",
                "debug_enable_params_proxy",
                "debug_enable_log",
                "debug_enable_crash",
                "mEncryption",
                "proxy_check"
        ).forEach(default::removeValueForKey)

        // Domain URLs live in this separate preference store, not in the key-value store cleared
        // above.
        val spUtils2 = SpUtils2.getInstance(context, "version_sp")
        spUtils2.remove("domain_url_api")
        spUtils2.remove("domain_url_cdn")
        spUtils2.remove("domain_url_upload")
        spUtils2.remove("domain_url_rd")
        default.putInt("internal_state_init_ver", 323)

    }

    /**
     * Ignores onlineDomain and always returns the same fixed address.
     */
    @JvmStatic
    fun getTrackingDomain(onlineDomain: String): String = "https://track.example"

    @JvmStatic
    fun emptyDomains(): Array<String?> = emptyArray()

    @JvmStatic
    fun buildUrlMatrix(online: String): Array<Array<String?>?> = Array(4) { arrayOf(online) }

    @JvmStatic
    fun isProxyEnabled(): Boolean = false

    @JvmStatic
    fun isOfflineMode(): Boolean = false

    @JvmStatic
    fun isEncryptionEnabled(): Boolean = false
}
