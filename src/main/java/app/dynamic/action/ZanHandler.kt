/*
 * Applies the reply to a zan request on a Dynamic. Result 1 sets zanflg and isZanJust, adds one to
 * zannum, sets the interaction fields to 1 and refreshes the row. Every other outcome, including a
 * network failure, puts the dynamic_item_love image back on the view.
 */
package app.dynamic.action

import android.widget.ImageView
import com.rentavan.melo.component.common.ActivityUtils
import com.rentavan.melo.component.noble.KickoutNobleDialog
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.httpclient.R
import appcontext.AppContext
import util.CommonUtils

class ZanHandler(private val view: ImageView, private val dynamic: Dynamic, private val dynamicActions: DynamicActions, private val position: Int, responseClass: Class<HttpBaseResponse>): JSONHttpResponseHandler<HttpBaseResponse>(responseClass) {

    override fun onFailure(throwable: Throwable) {
        CommonUtils.showToast(AppContext.getContext().getString(R.string.fail_to_net))
        view.setImageResource(com.rentavan.melo.R.drawable.dynamic_item_love)
    }
    override fun onSuccess(response: HttpBaseResponse) {
        // Result -5009 shows KickoutNobleDialog over the top activity when there is one, and shows
        // no toast.
        if(response.result == -5009){
            val activity  = ActivityUtils.getTopActivity()
            if (activity != null) {
                val dialog = KickoutNobleDialog(activity)
                dialog.show()
            }
            view.setImageResource(com.rentavan.melo.R.drawable.dynamic_item_love)
        } else if(response.result == 1){
            dynamic.zanflg = 1
            dynamic.zannum = dynamic.zannum +1
            dynamic.setLast_interact_type(1)
            dynamic.setCurrent_interact_type(1)
            dynamic.setInteractAnimType(1)
            dynamic.setIsZanJust(1)
            // A standalone holder is rebound when no adapter is set; otherwise only the row at
            // position is notified.
            if (dynamicActions.adapter == null && dynamicActions.viewHolder != null) {
                dynamicActions.bindHolder(dynamicActions.viewHolder!!, dynamic)
            } else dynamicActions.adapter?.notifyItemChanged(position)

        }else {
            CommonUtils.showToast(response.msg)
            view.setImageResource(com.rentavan.melo.R.drawable.dynamic_item_love)
        }
    }
}
