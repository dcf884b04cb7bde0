/*
 * Shows a floating wallet view over the current activity, using earnings data fetched from the
 * server. setFloatVisible(true) sends a request. When the response has result 1 and carries data,
 * a new WalletFloatView is built and shown through the shared FloatWindowManager at the bottom-end
 * corner. setFloatVisible(false) dismisses the view and drops it. updateBalance pushes new amounts
 * only while the view is attached. A single lazily created instance is shared through the
 * companion.
 */
package app.wallet

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import api.ApiUrls
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.find.fragment.boys.HeightDialogActivity
import com.rentavan.melo.data.bean.http.my.MyWalletDetailData
import com.rentavan.melo.data.bean.http.my.MyWalletDetailResponse
import com.rentavan.melo.thirds.pay.wallet.floatwindow.WalletFloatView
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import floatwindow.FloatWindowManager
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

class WalletFloatManager private constructor() {

    private var floatView: WalletFloatView? = null

    /**
     * Resolved on first use, not at construction.
     */
    private val floatManager: FloatWindowManager by lazy {
        FloatWindowManager.instance
    }

    private fun showWalletFloat(activity: Activity, myWalletDetailData: MyWalletDetailData) {
        floatView = WalletFloatView(activity).apply {
            loadData(myWalletDetailData)
        }
        floatManager.addFilterActivity(HeightDialogActivity::class.java)
        floatManager.setLayoutParams(FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            // The top margin keeps the params' own value, which is 0 for fresh params. The end
            // margin is 10dp and the bottom margin is 160dp, both converted to pixels.
            setMargins(0, topMargin, DimenUtils.dp2px(10f), DimenUtils.dp2px(160f))
        }).show(activity, floatView!!)
    }

    private fun requestWalletDetail() {
        // Throws if the common params are null. The request adds type "0" to them.
        val params = CommonUtils.getCommonParams()!!
        params["type"] = "0"
        val requestParams = RequestParams(params)
        val url = ApiUrls.getUrl("/user/getEarningDetail")
        HttpClient.request(url, requestParams, object : JSONHttpResponseHandler<Any>(MyWalletDetailResponse::class.java) {

            override fun onSuccess(response: HttpBaseResponse) {
                // This handler overrides only onSuccess. Any other result code, or null data,
                // shows nothing.
                if (response.result == 1) {
                    (response as MyWalletDetailResponse).data?.let { data ->
                        ActivityStack.getCurrentActivityRef()?.let {
                            // Nothing is shown when no activity is current at response time.
                            showWalletFloat(it, data)
                        }
                    }
                }
            }
        })
    }

    fun hideFloat() {
        // Dismisses against whichever activity is current now, which may not be the one the float
        // was shown on.
        floatManager.dismiss(ActivityStack.getCurrentActivityRef())
    }

    fun setFloatVisible(isShow: Boolean) {
        if (isShow) {
            // The float appears later, only after the response arrives.
            requestWalletDetail()
        } else {
            floatView?.run {
                hideFloat()
                // Clearing the field makes later updateBalance calls do nothing until a new view
                // is shown.
                floatView = null
            }
        }
    }

    fun updateBalance(bean: Long, gold: Long) {
        floatView?.takeIf {
            // A view that is built but not attached skips the update, and the amounts are not kept
            // for later.
            it.isAttachedToWindow
        }?.updateWallet(bean, gold)
    }

    companion object {
        private val instanceLazy = lazy { WalletFloatManager() }

        val instance: WalletFloatManager
            get() = instanceLazy.value
    }

}
