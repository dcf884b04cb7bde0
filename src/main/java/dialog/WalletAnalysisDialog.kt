/*
 * Fetches the user's earning detail once the view exists. It writes the bean and gold amounts,
 * each with its percentage of their sum, into two text views. The views are found in onCreateView,
 * filled by show from the network callback, and dropped in onDestroyView. show tolerates a reply
 * that arrives after the fragment is gone, because it checks isAdded and writes through nullable
 * references.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.my.MyWalletDetailData
import com.rentavan.melo.data.bean.http.my.MyWalletDetailResponse
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/** The user's earnings: beans and gold, each with its share of the whole, as the server has them now. */
class WalletAnalysisDialog : DialogFragment() {

    private var beanView: TextView? = null
    private var goldView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_wallet_analysis, container, false)
        beanView = root.findViewById(R.id.wallet_analysis_bean)
        goldView = root.findViewById(R.id.wallet_analysis_gold)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = CommonUtils.getCommonParams()
        params["type"] = "0"
        HttpClient.request(ApiUrls.getUrl("/user/getEarningDetail"), RequestParams(params),
            object : JSONHttpResponseHandler<MyWalletDetailResponse>(MyWalletDetailResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    // Only a result of 1 with non-null data reaches show; any other result, or
                    // null data, leaves the texts as the layout has them.
                    if (response.result == 1) (response as MyWalletDetailResponse).data?.let(::show)
                }

                override fun onFailure(throwable: Throwable) {
                    CommonUtils.showToast(R.string.fail_to_net)
                }
            })
    }

    private fun show(data: MyWalletDetailData) {
        // getString needs an attached context, so a reply that lands after the dialog has gone is
        // dropped here.
        if (!isAdded) return
        val total = data.bean + data.gold
        val beanShare = if (total > 0) (data.bean * 100 / total).toInt() else 0
        // The gold share is taken as the remainder, so the two add up to 100: bean 1 and gold 2
        // give a bean share of 33 and a gold share of 67. With nothing earned, both shares are 0.
        val goldShare = if (total > 0) 100 - beanShare else 0
        // The server's formatted text is preferred; without it, the raw number is shown.
        beanView?.text = getString(R.string.wallet_analysis_bean, data.bean_str ?: data.bean.toString(), beanShare)
        goldView?.text = getString(R.string.wallet_analysis_gold, data.gold_str ?: data.gold.toString(), goldShare)
    }

    override fun onDestroyView() {
        beanView = null
        goldView = null
        super.onDestroyView()
    }
}
