/*
 * Abstract JSON response handler for the chat topic request. On success it passes the response to
 * the parent handler and casts it to ChatTopicResponse; on failure it shows a network-failure
 * toast.
 */
package com.rentavan.melo.test

import com.rentavan.melo.R
import com.rentavan.melo.data.bean.msg.ChatTopicResponse
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import util.CommonUtils

abstract class ChatTopicResponseHandler(c: Class<ChatTopicResponse>) :
    JSONHttpResponseHandler<Any>(c) {
    override fun onSuccess(response: HttpBaseResponse) {
        super.onSuccess(response)
        // The cast throws ClassCastException if the parent delivers a response of another type.
        val chatTopicResponse = response as ChatTopicResponse
    }

    override fun onFailure(throwable: Throwable) {
        super.onFailure(throwable)
        CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))

    }
}
