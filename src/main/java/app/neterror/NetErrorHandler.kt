/*
 * Turns any error from the network library into a user-facing message and decides what to do with
 * it. onError matches the throwable's type to a localized string read through the application
 * context held by NetConfig. ResponseException is the one branch that does more: it reports the
 * error and is the only type that can reach the toast. A null or blank message ends handling
 * before anything is logged.
 */
package app.neterror

import com.rentavan.melo.R
import com.drake.net.Net
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.DownloadFileException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NoCacheException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.exception.URLParseException
import java.net.UnknownHostException
import com.drake.net.interfaces.NetErrorHandler as ErrorListener
import report.ErrorReporter
import util.CommonUtils

/**
 * 网络请求异常处理
 */
class NetErrorHandler : ErrorListener {
    override fun onError(e: Throwable) {
        // The when takes the first matching branch. If any listed type extends a later one, the
        // earlier branch wins, so narrower types must stay above NetException and else.
        val msg = when (e) {
            is UnknownHostException -> NetConfig.app.getString(R.string.net_host_error)
            is URLParseException -> NetConfig.app.getString(R.string.net_url_error)
            is NetConnectException -> NetConfig.app.getString(R.string.net_connect_error)
            is NetSocketTimeoutException -> NetConfig.app.getString(R.string.net_connect_timeout_error, e.message)
            is DownloadFileException -> NetConfig.app.getString(R.string.net_download_error)
            is ConvertException -> NetConfig.app.getString(R.string.net_parse_error)
            is RequestParamsException -> NetConfig.app.getString(R.string.net_request_error)
            is ServerResponseException -> NetConfig.app.getString(R.string.net_server_error)
            is NullPointerException -> NetConfig.app.getString(R.string.net_null_error)
            is NoCacheException -> NetConfig.app.getString(R.string.net_no_cache_error)
            is ResponseException -> {
                //code 为 99999 时不提示
                if (e.tag == "99999") {
                    // Returning null here stops handling at the blank check below, so errors
                    // tagged "99999" get no toast, no report and no debug log.
                    null
                } else {
                    // runCatching keeps a failure inside the reporter from escaping onError and
                    // skipping the toast.
                    runCatching {
                        ErrorReporter.report("新网络请求库统一catch", "code:${e.tag}, msg:${e.message}")
                    }
                    // The generic failure text is used only when the exception has no message; a
                    // blank message still passes this line and is dropped below.
                    e.message ?: NetConfig.app.getString(R.string.net_fail_to_net)
                }
            }
            is HttpFailureException -> NetConfig.app.getString(R.string.request_failure)
            is NetException -> NetConfig.app.getString(R.string.net_error)
            else -> NetConfig.app.getString(R.string.net_other_error)
        }
        // A null or blank message ends handling here, and Net.debug is never called for it.
        if (msg.isNullOrBlank()) {
            return
        }
        Net.debug(e)
        // Only ResponseException messages are shown as a toast; every other type is only passed to
        // Net.debug.
        if (e is ResponseException) {
            CommonUtils.showToast(msg)
        }
    }
}
