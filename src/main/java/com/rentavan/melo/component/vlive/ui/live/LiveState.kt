/*
 * Reports the user's status to the server in the background and offers a fixed current state.
 * updateStatus launches a coroutine on GlobalScope that posts the status with session params.
 * StatusUpdateCallback receives the answer and ignores both failure and success, so callers get no
 * feedback.
 */
package com.rentavan.melo.component.vlive.ui.live

import api.ApiUrls
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomUserInfoResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.CommonUtils

open class LiveState {

    internal class StatusUpdateCallback(clazz: Class<ChatRoomUserInfoResponse>?) :
        JSONHttpResponseHandler<Any?>(
            clazz as Class<Any?>?
        ) {

        override fun onFailure(throwable: Throwable) {
            // 失败时不处理
        }

        override fun onSuccess(response: HttpBaseResponse) {
            response.result
        }
    }

    /**
     * The state property below always reads STATUS_IDLE, which is 0; nothing here stores the
     * status that updateStatus sends.
     */
    companion object {
        //========== 状态更新  ===============//
        private const val STATUS_IDLE = 0
        private const val STATUS_LIVE = 1

        /**
         * 当前状态
         */
        val state: Int
            get() = STATUS_IDLE

        /**
         * 更新用户状态
         */
        fun updateStatus(status: Int) {
            // GlobalScope ties the request to no lifecycle, so it runs on even after its caller is
            // gone. The params are built inside the coroutine.
            GlobalScope.launch {
                val params = CommonUtils.createSessionParams()
                val url = ApiUrls.getUrl(ApiUrls.UPDATE_STATUS)
                // The status goes out as its decimal text, so 1 becomes "1".
                params["status"] = status.toString() + ""
                HttpClient.post(
                    url,
                    RequestParams(params),
                    StatusUpdateCallback(ChatRoomUserInfoResponse::class.java)
                )
            }
        }
    }
}
