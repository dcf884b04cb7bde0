package avcall

import android.app.Dialog
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.component.common.AvChatCallGuard
import com.rentavan.melo.data.bean.http.ImCheckResponse
import com.rentavan.melo.data.bean.http.VideoCallToParams
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * Asks the server whether a call may start (askforrealtime): the answer (an ImCheckResponse, null
 * when the request failed) goes to the result callback. While the call guard's no-call window
 * runs (five own cancels within a minute), no request is sent and the guard's notice shows.
 */
class AvChatCallRequest {
    private var onResult: ((HttpBaseResponse?) -> Unit)? = null

    fun setOnResult(callback: (HttpBaseResponse?) -> Unit) {
        onResult = callback
    }

    /** Sends the check for params; dialog shows while it runs. */
    fun request(dialog: Dialog?, params: VideoCallToParams) {
        if (AvChatCallGuard.isInNoCallWindow()) {
            CommonUtils.showToast(R.string.avchat_call_blocked)
            return
        }
        dialog?.show()
        val query = CommonUtils.createParams()
        query["to_uid"] = params.to_uid
        params.chat_source?.let { query["chat_source"] = it }
        HttpClient.post(ApiUrls.getUrl(ApiUrls.ASK_FOR_REALTIME), RequestParams(query),
            object : JSONHttpResponseHandler<ImCheckResponse>(ImCheckResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    dialog?.dismiss()
                    onResult?.invoke(response)
                }

                override fun onFailure(throwable: Throwable) {
                    dialog?.dismiss()
                    onResult?.invoke(null)
                }
            })
    }
}
