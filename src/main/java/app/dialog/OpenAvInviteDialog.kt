/*
 * Shows an undimmed dialog at the top of the window with a single accept button. Every dismissal
 * that happens without that button posts a deny request to /live/roomcheck/denyRealtimeGuide, so
 * the confirmed flag has to be set before the dialog closes.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import api.ApiUrls
import com.rentavan.melo.R
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import listener.DialogListener
import util.CommonUtils

class OpenAvInviteDialog(context: Context, dialogListener: DialogListener?) : BaseDialog(context) {
    private val hostContext: Context = context
    private val dialogListener = dialogListener
    /**
     * Set only by the accept button; dismiss reads it to decide whether to post the deny request.
     */
    private var confirmed = false

    init {
        setContentView(R.layout.dialog_open_av_invite )
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.0f)
        window!!.setWindowAnimations(com.mt.sdk.res.R.style.sdkr_animScale )
        window!!.setGravity(Gravity.TOP )
        findViewById<View>(R.id.dialog_open_av_invite_btn ).setOnClickListener {
            // Must be set before dismissIfShowing, because dismiss checks it; the listener is then
            // given an empty string whether or not a dismissal happened.
            confirmed = true
            dismissIfShowing()
            dialogListener?.onConfirm( "")
        }
    }

    private fun denyRealtimeGuide() {
        val requestParams = CommonUtils.getCommonParams()
        // Sends only the common parameters, and RealtimeGuideHandler receives the reply.
        HttpClient.post(ApiUrls.getAPIUrl("/live/roomcheck/denyRealtimeGuide"), RequestParams(requestParams), RealtimeGuideHandler(HttpBaseResponse::class.java))
    }

    override fun dismiss() {
        super.dismiss()
        if (!this.confirmed) {
            denyRealtimeGuide()
        }
    }

    fun dismissIfShowing() {
        if (isActivityAlive() && isShowing) {
            dismiss()
        }
    }

    class RealtimeGuideHandler(responseClass: Class<HttpBaseResponse>) :
        JSONHttpResponseHandler<Any?>(responseClass) {
        /**
         * A successful reply is ignored, and the dialog takes no further action.
         */
        public override fun onSuccess(response: HttpBaseResponse) {}
    }
}
