/*
 * Applies a follow reply: it marks the Dynamic and its list entries as followed and refreshes the
 * view, or shows the server message.
 */
package app.dynamic.action

import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.httpclient.R
import util.CommonUtils

class FollowResponseHandler(private val dynamic: Dynamic, private val dynamicActions: DynamicActions, responseClass: Class<HttpBaseResponse>): JSONHttpResponseHandler<HttpBaseResponse>(responseClass) {
    override fun onFailure(throwable: Throwable) {
        CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))
    }

    override fun onSuccess(response: HttpBaseResponse) {
        // On result 1, noticeflg becomes 1. Without an adapter the stored viewHolder is rebound
        // and must be non-null.
        if (response.result == 1) {
            CommonUtils.showToast(CommonUtils.getString(com.rentavan.melo.R.string.follow_success))
            dynamic.noticeflg = 1
            if (dynamicActions.adapter == null) {
                dynamicActions.bindHolder(dynamicActions.viewHolder!!, dynamic)
            } else {
                // Rows are matched by a non-null equal uid, so every row with that uid is updated
                // before one full refresh.
                dynamicActions.adapter!!.data.forEach {
                    if (it is Dynamic) {
                        if (it.uid != null && it.uid == dynamic.uid) {
                            it.noticeflg = 1
                        }
                    }
                }
                dynamicActions.adapter?.notifyDataSetChanged()
            }
        } else {
            CommonUtils.showToast(response.msg)
        }
    }
}
