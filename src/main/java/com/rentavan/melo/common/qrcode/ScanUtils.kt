package com.rentavan.melo.common.qrcode

import api.ApiUrls
import com.rentavan.melo.data.bean.qrcode.ScanQRCodeAuthorizeData
import com.rentavan.melo.data.bean.qrcode.ScanQRCodeAuthorizeResponse
import com.drake.net.Post
import com.drake.net.tag.NetTagNew
import com.drake.net.utils.scopeNet
import converter.ResponseConverter
import util.AppLog

object ScanUtils {
    interface ScanCallback {
        fun onSuccess(data: ScanQRCodeAuthorizeData)
        fun onFailure(msg: String)
    }

    /**
     * Runs the POST inside a scopeNet coroutine and reports back only through the callback. A 200
     * code with data calls onSuccess, while another code, a null body or any thrown error calls
     * onFailure.
     */
    fun requestScanAuthorize(
        tokenTransferId: String,
        action: String,
        callBack: ScanCallback
    ) {
        scopeNet {
            Post<ScanQRCodeAuthorizeResponse>(ApiUrls.getMidAPIUrl("/auth/api/v2/token_transfer_actions")) {
                tagOf(NetTagNew::class.java, NetTagNew.MID)
                converter = ResponseConverter()
                param("token_transfer_id", tokenTransferId)
                param("action", action)
            }.await().let { response ->
                if (response.code == 200) {
                    // A 200 response with null data still fails, passing the server message.
                    response.data?.let { callBack.onSuccess(it) } ?: callBack.onFailure(response.msg)
                } else {
                    callBack.onFailure(response.msg)
                }
            }
        }.catch {
            callBack.onFailure("")
            AppLog.d(it)
        }
    }
}
