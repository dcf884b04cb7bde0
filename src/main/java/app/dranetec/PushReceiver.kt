package app.dranetec

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.CustomNotification
import org.json.JSONObject
import util.AppLog

/**
 * Push / IM message jump-in.
 *
 * When a custom notification of type 900101 (the perf-config signal) with a `data`
 * object arrives, an immediate fetch is triggered.
 */
object PushReceiver {

    /**
     * One observer instance is kept so that register(false) removes the same object that
     * register(true) added.
     */
    private val observer = Observer<CustomNotification> { notification -> onNotification(notification) }

    @JvmStatic
    fun register(register: Boolean) {
        // Any failure from the service lookup or observer call is logged, not thrown.
        runCatching {
            AppLog.debug(TAG, "[push] observer register=$register")
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeCustomNotification(observer, register)
        }.onFailure { AppLog.warn(TAG, "[push] register failed: ${it.message}") }
    }

    private fun onNotification(notification: CustomNotification?) {
        handleContent(notification?.content)
    }

    /** Parses a notification payload and triggers a fetch for perf-config signals. */
    private fun handleContent(content: String?) {
        if (content.isNullOrEmpty()) return
        // Malformed JSON is logged at debug level and ignored.
        runCatching {
            val json = JSONObject(content)
            val type = json.optInt("type", -1)
            // Only type and the presence of data decide. action, cfg_ver and urgent are only
            // logged, and fetchNow does nothing before init.
            if (type == 900101) {
                val data = json.optJSONObject("data") ?: return
                AppLog.info(TAG, "[push] received type=$type action=${data.optString("action")} cfg_ver=${data.optInt("cfg_ver", -1)} urgent=${data.optBoolean("urgent", false)}")
                DraneTecManager.fetchNow("push")
            }
        }.onFailure { AppLog.debug(TAG, "[push] ignored: ${it.message}") }
    }

    private const val TAG = "DraneTec"
}
