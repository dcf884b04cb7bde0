/*
 * On result 1, passes the Dynamic's uid to MessageTracker.hideUser. Failures and other results are
 * dropped without any message.
 */
package app.dynamic.action

import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import analytics.MessageTracker

class HideUserHandler(private val dynamic: Dynamic, responseClass: Class<HttpBaseResponse>) : JSONHttpResponseHandler<HttpBaseResponse>(responseClass) {
    override fun onFailure(throwable: Throwable) {
    }
    override fun onSuccess(response: HttpBaseResponse) {
        if (response.result == 1) {
            MessageTracker.hideUser(dynamic.uid)
        }
    }
}
