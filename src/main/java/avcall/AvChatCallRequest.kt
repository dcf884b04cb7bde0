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
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.rentavan.melo.component.msg.constant.ClubMsgTypeEnum
import com.rentavan.melo.data.bean.http.RechargeSuccessResponse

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

    /** Hears the server's answer to a request (null: the request failed). */
    interface Callback {
        fun onResponse(response: HttpBaseResponse?)
    }

    private var callback: Callback? = null

    /** The chat's "coins come back" flag, sent with each message charge. */
    private var reflexCoinFlag: Int = 0

    /** The answers of the requests made from now on go to callback. */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setReflexCoinFlag(flag: Int) {
        reflexCoinFlag = flag
    }

    /** Asks whether a call may start; the answer goes to the callback set now. */
    fun askForRealtime(dialog: Dialog?, params: VideoCallToParams) {
        val cb = callback
        setOnResult { cb?.onResponse(it) }
        request(dialog, params)
    }

    /**
     * Asks whether message may be sent to account (whether its charge can be paid); the answer
     * (an ImCheckResponse) goes to the callback set now.
     */
    fun checkMessage(dialog: Dialog?, account: String, message: IMMessage, extra: Map<String, String>?) {
        val query = CommonUtils.createParams()
        query["tuid"] = account
        query["type"] = getMsgTypeCode(ClubMsgTypeEnum.getClubMsgTypeEnum(message).value).toString()
        extra?.let { query.putAll(it) }
        send(dialog, ApiUrls.IM_CHECK, query, ImCheckResponse::class.java)
    }

    /**
     * Reports a sent message (uuid, of the kind typeCode) to account so the server charges it; the
     * answer (a RechargeSuccessResponse with the balances after it) goes to the callback set now.
     */
    fun reportSend(account: String, typeCode: Int, uuid: String, message: IMMessage, extra: Map<String, String>?) {
        val query = CommonUtils.createParams()
        query["tuid"] = account
        query["type"] = typeCode.toString()
        query["uuid"] = uuid
        query["reflex_coin_flg"] = reflexCoinFlag.toString()
        extra?.let { query.putAll(it) }
        send(null, ApiUrls.MESSAGE_CHARGE, query, RechargeSuccessResponse::class.java)
    }

    /** The server's code of a message kind (ClubMsgTypeEnum's value): text 1 ... gift 5; others 0. */
    fun getMsgTypeCode(value: Int): Int = if (value in 1..5) value else 0

    private fun <T : HttpBaseResponse> send(dialog: Dialog?, path: String, query: HashMap<String, String>, type: Class<T>) {
        val cb = callback
        dialog?.show()
        HttpClient.post(ApiUrls.getUrl(path), RequestParams(query),
            object : JSONHttpResponseHandler<T>(type) {
                override fun onSuccess(response: HttpBaseResponse) {
                    dialog?.dismiss()
                    cb?.onResponse(response)
                }

                override fun onFailure(throwable: Throwable) {
                    dialog?.dismiss()
                    cb?.onResponse(null)
                }
            })
    }
}
