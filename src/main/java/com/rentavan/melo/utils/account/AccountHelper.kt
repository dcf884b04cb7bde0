package com.rentavan.melo.utils.account

import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.data.bean.UserLoginInfo
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/** The signed-in account's credentials for the services that ask for them. */
object AccountHelper {

    /** Hands [callback] the signed-in account's session token, or null when no one is signed in. */
    fun getToken(callback: (String?) -> Unit) {
        val user = UserLoginInfo.getInstance()
        callback(if (user.isLogin()) user.getToken() else null)
    }

    /** Hands [callback] the mid server's token the API gives the signed-in account ([ApiUrls.MID_TOKEN]), or null. */
    fun fetchMidToken(callback: (String?) -> Unit) {
        HttpClient.request(
            ApiUrls.getUrl(ApiUrls.MID_TOKEN),
            RequestParams(CommonUtils.getCommonParams()),
            object : JSONHttpResponseHandler<MidTokenResponse>(MidTokenResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    callback(if (response.result == 1) (response as MidTokenResponse).data?.mid_token else null)
                }

                override fun onFailure(e: Throwable) {
                    callback(null)
                }
            })
    }

    /** The answer of [ApiUrls.MID_TOKEN]. */
    class MidTokenResponse : HttpBaseResponse() {
        var data: Data? = null

        class Data {
            var mid_token: String? = null
        }
    }
}
