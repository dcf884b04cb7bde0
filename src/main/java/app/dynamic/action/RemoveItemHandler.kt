/*
 * Handles the reply to removing a Dynamic. On result 1 it dismisses the dialog, then either
 * finishes the detail screen with the Dynamic as its result or removes the row at position from
 * the adapter. In the second case it also tells a UserInfoActivity host whether its list is now
 * empty.
 */
package app.dynamic.action

import android.app.Activity
import android.content.Intent
import com.rentavan.melo.component.common.ActivityStack
import com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity
import com.rentavan.melo.component.my.activity.UserInfoActivity
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.httpclient.R
import constants.LoginConstants
import util.CommonUtils
import app.ui.dialog.TwoButtonDialog

class RemoveItemHandler(private val dialog: TwoButtonDialog, private val dynamic: Dynamic,private val dynamicActions: DynamicActions, private val position: Int, responseClass: Class<HttpBaseResponse>): JSONHttpResponseHandler<HttpBaseResponse>(responseClass) {
    override fun onFailure(throwable: Throwable) {
        CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))
    }

    override fun onSuccess(response: HttpBaseResponse) {
        if (response.result == 1) {
            dialog.dismiss()
            val activity = ActivityStack.getCurrentActivityRef()
            // The detail screen returns RESULT_OK with type 1 and the Dynamic, which leaves the
            // list change to the screen that receives the result.
            if (activity!!.javaClass == DynamicDetailActivity::class.java) {
                val intent = Intent()
                intent.putExtra("type",1)
                intent.putExtra(LoginConstants.DYNAMIC, dynamic)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else {
                // The row at position is removed without checking its uid, so position must still
                // point to this Dynamic.
                dynamicActions.adapter!!.data.removeAt(position)
                dynamicActions.adapter?.notifyItemRemoved(position)
                // Rebinds every row after the removed one so their positions stay current:
                // removing index 3 from 11 rows leaves 10 and rebinds 3 through 9.
                dynamicActions.adapter?.notifyItemRangeChanged(position, dynamicActions.adapter!!.data.size - position)
                // In UserInfoActivity an empty list calls dynamicListBeClear and a non-empty one
                // calls dynamicDelete. Other hosts get no callback.
                if (activity!!.javaClass == UserInfoActivity::class.java && dynamicActions.adapter!!.data.size == 0) {
                    (activity as UserInfoActivity).dynamicListBeClear()
                    return
                }
                if (activity!!.javaClass == UserInfoActivity::class.java && dynamicActions.adapter!!.data.size > 0) {
                    (activity as UserInfoActivity).dynamicDelete()
                    return
                }
            }
        } else {
            CommonUtils.showToast(response.msg)
        }
    }
}
