/*
 * Adds common headers to each OkHttp request, chosen by the NetTagNew tag the request carries.
 * intercept() reads the tag and falls back to SELF when none is set. It then builds the header map
 * for the own server or the MID server and sets each header on a copy of the request before
 * passing it down the chain.
 */
package app.net.interceptor

import com.rentavan.melo.component.login.helper.LoginHelper
import com.rentavan.melo.data.bean.UserLoginInfo
import com.drake.net.tag.NetTagNew

import api.ApiUrls
import account.AccountManager
import appcontext.AppContext
import util.AppUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    // 是否加密
    private val encryptionEnabled = ApiUrls.encryptionMode == 0

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取当前请求的 NetTag
        val tag = chain.request().tag(NetTagNew::class.java) ?: NetTagNew.SELF
        // 构建新的 request，并添加公共 header（不设置 content-type）
        val requestBuilder = chain.request().newBuilder().also { builder ->
            addHeaders(builder, tag)
        }
        return chain.proceed(requestBuilder.build())
    }

    /*
        根据 NetTag 动态添加不同的请求头
     */
    private fun addHeaders(builder: Request.Builder, tag: NetTagNew) {
        val headers = when (tag) {
            NetTagNew.SELF, NetTagNew.SELF_NO_ENCRYPT -> {
                createSelfHeaders(tag)
            }

            NetTagNew.MID -> createMidHeaders()
        }
        // header() replaces any header of the same name that is already on the request.
        headers.forEach { (name, value) ->
            builder.header(name, value)
        }
    }

    /*
        自有服务器的请求头
     */
    private fun createSelfHeaders(tag: NetTagNew): Map<String, String> {
        // SELF_NO_ENCRYPT always sends 0, and SELF sends 1 only when encryptionEnabled is true.
        // That flag is read once, when the interceptor is built, and is true when
        // ApiUrls.encryptionMode is 0. For example, mode 0 with tag SELF gives Encryption-Type 1.
        val enc = if (tag == NetTagNew.SELF_NO_ENCRYPT) {
            0
        } else {
            if (encryptionEnabled) 1 else 0
        }
        return mapOf(
            "User-Agent" to "Android",
            "appid" to AppContext.getContext().packageName,
            "channel" to "official",
            "Encryption-Type" to enc.toString(),
            "X-Client-Version-Code" to AppUtils.getVersionCode(AppContext.getContext()).toString(),
            "X-Client-Platform" to "android",
            "X-Client-Appname" to "melo"
        )
    }

    /*
        中台服务器的请求头
     */
    private fun createMidHeaders(): Map<String, String> {
        // The client id depends on whether ApiUrls reports the release environment.
        val clientId = if (ApiUrls.isReleaseEnv()) {
            "CLIENT_ID_PLACEHOLDER_1"
        } else {
            "CLIENT_ID_PLACEHOLDER_2"
        }

        // request_time is taken fresh for each request, in epoch milliseconds. The other values
        // are read from the login, account and user singletons on every call.
        return mapOf(
            "X-Client-Package" to "melo",
            "X-Client-App-Name" to "melo",
            "X-Client-Id" to clientId,
            "X-Client-Version" to LoginHelper.getInstance().u_versionName,
            "X-Client-Version-Code" to LoginHelper.getInstance().versionCode.toString(),
            "X-Client-Channel" to LoginHelper.getInstance().loginChannel,
            "X-Client-Device-Id" to LoginHelper.getInstance().u_imei,
            "X-Language" to AccountManager.getInstance().lang,
            "User-Agent" to "android",
            "X-Client-Platform" to "android",
            "request_time" to System.currentTimeMillis().toString(),
            "Authorization" to "Bearer ${UserLoginInfo.getInstance().midToken}"
        )
    }
}
