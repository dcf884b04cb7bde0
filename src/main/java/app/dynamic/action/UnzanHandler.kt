/*
 * Applies a successful un-zan reply. It clears zanflg, lowers zannum, resets the interaction types
 * and picks an animation type, then refreshes the row.
 */
package app.dynamic.action

import android.os.Handler
import android.os.Looper
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.httpclient.R
import appcontext.AppContext
import util.CommonUtils

class UnzanHandler(private val dynamic: Dynamic, private val dynamicActions: DynamicActions, private val position: Int, responseClass: Class<HttpBaseResponse>): JSONHttpResponseHandler<HttpBaseResponse>(responseClass) {

    override fun onFailure(throwable: Throwable) {
        CommonUtils.showToast(AppContext.getContext().getString(R.string.fail_to_net))
    }

    override fun onSuccess(response: HttpBaseResponse) {
        if(response.result == 1){
            dynamic.zanflg = 0
            val zannum = dynamic.zannum - 1
            // The count is clamped at zero: 3 becomes 2, while 0 would give -1 and is kept at 0.
            dynamic.zannum = if(zannum < 0) 0 else zannum
            dynamic.last_interact_type = 0
            dynamic.current_interact_type = 0
            // reset the just-liked flag after a short delay
            Handler(Looper.getMainLooper()).postDelayed({clearZanJust(dynamic)}, 600)

            // Any comment or gift flag, 15 or more comments, or over 5 gifts gives type 0. For
            // example, no flags, 14 comments and 5 gifts give 2.
            if (dynamic.commentflg > 0 || dynamic.giftflg > 0 || dynamic.getComment_num() >= 15 || dynamic.giftnum > 5) {
                dynamic.interactAnimType = 0
            } else {
                dynamic.interactAnimType = 2
            }
            if (dynamicActions.adapter == null && dynamicActions.viewHolder != null) {
                dynamicActions.bindHolder(dynamicActions.viewHolder!!, dynamic)
            } else dynamicActions.adapter?.notifyItemChanged(position)
        }else {
            CommonUtils.showToast(response.msg)
        }
    }
    /**
     * Runs on the main thread from the delayed post and changes the Dynamic captured at reply
     * time.
     */
    private fun clearZanJust(dynamic: Dynamic){
        dynamic.setIsZanJust(0)
    }
}
