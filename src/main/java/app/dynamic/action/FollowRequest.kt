/*
 * Sends a follow request for the Dynamic's uid when the dialog is confirmed, and passes the reply
 * to FollowResponseHandler.
 */
package app.dynamic.action

import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.zenroro.club.sv.common.net.HttpClient
import params.ApiParams
import api.ApiUrls
import listener.DialogListener
import util.CommonUtils

class FollowRequest(private val dynamic: Dynamic, private val dynamicActions: DynamicActions) : DialogListener {
    /**
     * The input text is ignored; only the base params plus UID are posted to /live/fans/follow.
     */
    override fun onConfirm(inputStr: String) {
        val params = CommonUtils.getBaseParams()
        params!!.put(ApiParams.UID, dynamic.uid)
        HttpClient.request(ApiUrls.getUrl("/live/fans/follow"), RequestParams(params), FollowResponseHandler(dynamic, dynamicActions, HttpBaseResponse::class.java))
    }

    override fun onCancel() {
    }

}
