/*
 * Renders the follow-guide row (view type 3) and, on tap, follows the call's peer through the
 * /live/fans/follow endpoint. convert sets the button text from followState and installs a click
 * listener. onFollowClick sends requestFollow only while followState is not 1.
 * FollowResponseHandler then marks both the bean and AvChatManager as followed and blanks the
 * button. followState on the bean is read by binding and clicking and written by the handler, so a
 * row rebound after success shows no prompt and sends no request.
 */
package chat.message.providers

import android.view.View
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.AvChatMesBean
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import api.ApiUrls
import com.zenroro.club.sv.common.net.HttpClient
import params.ApiParams
import util.CommonUtils

/**
 * 关注引导，点击后关注对方
 */
class FollowGuideProvider : BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        // followState 1 means already followed, so the button text is cleared rather than hidden.
        // Both branches set the text, so a recycled holder never keeps an earlier row's label.
        if (data.followState == 1){
            helper.getView<TextView>(R.id.msg_follow_bt).apply {
                this.text = ""
            }
        }else{
            helper.getView<TextView>(R.id.msg_follow_bt).apply {
                this.text = CommonUtils.getString(R.string.av_click_follow)
            }
        }
        helper.getView<TextView>(R.id.msg_follow_bt).setOnClickListener {
            onFollowClick(data, this@FollowGuideProvider, it)
        }
    }

    override fun viewType(): Int {
        return 3
    }

    override fun layout(): Int {
        return R.layout.item_video_follow_guide_layout
    }

    private fun onFollowClick(bean: AvChatMesBean, provider: FollowGuideProvider, view: View) {
        if (bean.followState != 1){
            provider.requestFollow(view as TextView, bean)
        }
    }

    private fun requestFollow(view: TextView, data: AvChatMesBean){
        val params = CommonUtils.getPublicParams()
        // The follow target is the current call peer from AvChatManager, not a field of the bean.
        // The params!! assertion throws if the public parameter map is null.
        params!![ApiParams.FOLLOW_ID] = AvChatManager.getInstance().getPeerUid()
        val url: String = ApiUrls.getAPIUrl("/live/fans/follow")
        val requestParams = RequestParams(params)
        HttpClient.request(url, requestParams, FollowResponseHandler(data, view, HttpBaseResponse::class.java))
    }

    /**
     * Keeps the bean and button from the request. On result 1, setting followState to 1 makes
     * later binds and taps skip the follow request; any other result only shows the server
     * message.
     */
    class FollowResponseHandler(private var bean: AvChatMesBean, private var view: TextView, responseType: Class<HttpBaseResponse>): JSONHttpResponseHandler<Any>(responseType){

        override fun onSuccess(response: HttpBaseResponse) {
            if (response.result == 1) {
                CommonUtils.showToastRes(R.string.follow_success)
                AvChatManager.getInstance().setFollowed(true)
                bean.followState = 1
                view.text = ""
            } else {
                CommonUtils.showToast(response.msg)
            }
        }
    }
}
