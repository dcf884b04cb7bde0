/*
 * Response handler for active-status reports: failures go to the base class and successful
 * responses are ignored.
 */
package com.rentavan.melo.component.avchat.helper

import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler

class UserActiveStatusHandler(responseClass: Class<HttpBaseResponse>) :
    JSONHttpResponseHandler<Any?>(responseClass) {
    override fun onFailure(e: Throwable?) {
        super.onFailure(e)
    }

    override fun onSuccess(response: HttpBaseResponse) {
    }
}
