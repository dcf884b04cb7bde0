/*
 * Shows a non-cancelable warning dialog that fills up to two tip lines from the given
 * CallingWarnTips and offers a tick toggle. Tapping the toggle only flips the local agreed flag
 * and swaps its icon. The confirm button posts an agreement request only when agreed is true, then
 * closes the dialog. AppfaceAuthHandler receives the reply and shows a toast on network failure or
 * on any result other than 1.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import app.databinding.CallWarnBinding
import api.ApiUrls
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.http.AppfaceAuthResponse
import com.rentavan.melo.data.bean.http.chatroom.CallingWarnTips
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.sdk.res.R
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

class CallWarnDialog(context: Context, callTips: CallingWarnTips) : BaseDialog(context) {
    private val hostContext: Context = context
    private val callTips: CallingWarnTips = callTips
    /**
     * Agreement state, flipped by each agreeCheck tap; submitAgreement sends nothing while it is
     * false.
     */
    private var agreed = false

    private lateinit var viewBinding: CallWarnBinding

    init {
        this.viewBinding = CallWarnBinding.inflate(LayoutInflater.from(this.hostContext))
        setContentView(this.viewBinding.root)
        if (window != null) {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setDimAmount(0.6f)
            window!!.setWindowAnimations(R.style.sdkr_animScale)
            val lp = window!!.attributes
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content while
            // the width stays fixed at 285dp.
            lp.height = -2
            lp.width = DimenUtils.dp(285f)
            window!!.attributes = lp
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // One tip fills only the first line, and two or more fill both lines with any extras
        // ignored; a null or empty list leaves both texts as inflated.
        if (callTips.warn_tips != null) {
            if (callTips.warn_tips.size == 1) {
                viewBinding.warnTipsFirst.text = callTips.warn_tips[0]
            } else if (callTips.warn_tips.size >= 2) {
                viewBinding.warnTipsFirst.text = callTips.warn_tips[0]
                viewBinding.warnTipsSecond.text = callTips.warn_tips[1]
            }
        }

        // Submits first, then closes with report false so dismissAndReport does not post the
        // agreement a second time.
        viewBinding.confirmButton.setOnClickListener { submitAgreement().let {
            dismissAndReport(false)
        }}
        viewBinding.agreeCheck.setOnClickListener {
            if (agreed ) {
                this.agreed = false
                viewBinding.agreeCheck.setImageResource(com.rentavan.melo.R.drawable.icon_area_select_nor )
            } else {
                this.agreed = true
                viewBinding.agreeCheck.setImageResource(com.rentavan.melo.R.drawable.icon_area_select )
            }
        }
    }

    /**
     * Adds type 31 and status 0 to the common parameters and posts them, but only once the user
     * has ticked the toggle.
     */
    private fun submitAgreement() {
        if (this.agreed ) {
            val requestParams = CommonUtils.getCommonParams()
            requestParams["type"] = "31"
            requestParams["status"] = "0"
            HttpClient.post(ApiUrls.getAPIUrl(ApiUrls.APPFACE_AUTH ), RequestParams(
                requestParams
            ), AppfaceAuthHandler(
                AppfaceAuthResponse::class.java
            ))
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Closes only while the host activity is alive and the dialog is showing; with report true it
     * also tries to submit the agreement before closing.
     */
    fun dismissAndReport(report: Boolean) {
        if (isActivityAlive() && isShowing) {
            if ( report ) submitAgreement()
            dismiss()
        }
    }

    fun showIfHidden() {
        if (isActivityAlive() && !isShowing) {
            show()
        }
    }

    class AppfaceAuthHandler(responseClass: Class<AppfaceAuthResponse>) :
        JSONHttpResponseHandler<Any?>(responseClass) {
        public override fun onFailure(throwable: Throwable) {
            CommonUtils.showToast(com.mt.httpclient.R.string.fail_to_net )
        }

        public override fun onSuccess(response: HttpBaseResponse) {
            // Any result other than 1 is shown to the user as the server's msg text.
            if (response.result != 1 ) {
                CommonUtils.showToast(response.msg )
            }
        }
    }
}
