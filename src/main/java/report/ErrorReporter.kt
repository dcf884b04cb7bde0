package report

import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/** Tells the server that a request failed: its address and what went wrong. */
object ErrorReporter {
    @JvmStatic
    fun report(url: String, message: String) {
        val params = CommonUtils.createParams()
        params["url"] = url
        params["msg"] = message
        HttpClient.post(api.ApiUrls.getUrl(api.ApiUrls.errorReportPath), RequestParams(params),
            object : JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {}
            })
    }

    @JvmStatic
    fun getInstance(): ErrorReporter = this

    /** Tells the server about an exception caught outside any request. */
    fun report(exception: Throwable) {
        reportException("", exception)
    }

    /** Tells the server that a call failed with exception. */
    @JvmStatic
    fun reportException(url: String, exception: Throwable?) {
        report(url, exception?.toString() ?: "")
    }
}
