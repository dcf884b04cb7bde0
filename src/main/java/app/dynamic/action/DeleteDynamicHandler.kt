/*
 * Handles the server reply to deleting a Dynamic. On result 1 it either finishes the detail screen
 * with the deleted item as its result, or drops every matching entry from the adapter's list and
 * refreshes it, and then it dismisses the confirmation dialog. A network failure only shows a
 * toast.
 */
package app.dynamic.action

import android.app.Activity
import android.content.Intent
import com.rentavan.melo.component.common.ActivityStack
import com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.httpclient.R
import app.ui.dialog.TwoButtonDialog
import appcontext.AppContext
import constants.LoginConstants
import util.CommonUtils

class DeleteDynamicHandler(private val dynamic: Dynamic, private val dynamicActions: DynamicActions,private val dialog: TwoButtonDialog, responseClass: Class<HttpBaseResponse>): JSONHttpResponseHandler<HttpBaseResponse>(responseClass) {
    override fun onFailure(throwable: Throwable) {
        CommonUtils.showToast(AppContext.getContext().getString(R.string.fail_to_net))
    }

    override fun onSuccess(response: HttpBaseResponse) {
        CommonUtils.showToast(response.msg)
        if (response.result == 1) {
            val activity = ActivityStack.getCurrentActivityRef()
            // The detail screen gets no list update here; it returns RESULT_OK with type 2 and the
            // Dynamic, so the screen that started it receives the removed item.
            if (activity!!.javaClass == DynamicDetailActivity::class.java){
                val intent = Intent()
                intent.putExtra("type", 2)
                intent.putExtra(LoginConstants.DYNAMIC, dynamic)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }else {
                var deleteIndex = -1
                val data = dynamicActions.adapter!!.data
                // Walks backwards so that removeAt does not shift entries still to be visited.
                // Every entry with the same uid is removed, and deleteIndex ends at the lowest
                // match: matches at 5 and 2 remove 5, then 2, and leave 2.
                for (i in data.size - 1 downTo 0) {
                    val o = data[i]
                    if (o is Dynamic) {
                            if(dynamic.uid == o.uid){
                                data.removeAt(i)
                                deleteIndex = i
                            }
                        }
                }
                // 刷新界面
                if (deleteIndex >= 0) {
                    dynamicActions.adapter?.notifyDataSetChanged()
                }
            }

            dialog.dismiss()
        } else
            CommonUtils.showToast(response.msg)
    }
}
