/*
 * Renders a chat message row (view type 1) with avatar and text. When translation is on and the
 * message comes from the peer, it also shows a translation line below. A missing translation is
 * fetched from the translate API. TranslateResponseHandler stores the result on the bean as
 * translateContent, so later binds show it without another request. The holder's TextView may be
 * rebound to another message before the reply arrives. For that reason the bean is stored as the
 * view's tag, and the handler writes text only while that tag is still the same bean.
 */
package chat.message.providers

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.AvChatMesBean
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.TranslateResponse
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import api.ApiUrls
import provider.AppContextProvider
import image.loader.ImageLoader
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

class TranslatableMsgProvider : BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        val userAvatarDefaultIconResId = R.drawable.icon_unread_msg_face
        val cache = AppContextProvider.getUserInfoProvider()
        val userInfoForSessionList = cache?.getUserInfo(data.fromAccount ?: "")
        val userInfoIconUrl = userInfoForSessionList?.avatar
        val avatarUrl = userInfoIconUrl ?: null
        helper.getView<ImageView>(R.id.msg_headimg).apply {
            ImageLoader.loadImage(
                    this,
                    avatarUrl,
                    null,
                    userAvatarDefaultIconResId,
                    userAvatarDefaultIconResId
            )
        }

        helper.getView<TextView>(R.id.msg_content).text = data.content

        val vline = helper.getView<View>(R.id.v_line)
        val translateLayout = helper.getView<LinearLayout>(R.id.translate_layout)
        val translateView = helper.getView<TextView>(R.id.msg_translate_content)
        // The tag is keyed by the view's own id and set on every bind, even when translation is
        // hidden. A late reply for the previous bean therefore finds a different tag and leaves
        // the view alone.
        translateView.setTag(R.id.msg_translate_content, data)
        if (AvChatManager.getInstance().isTranslateEnabled() && data.isSelf != 1){
            // 已开启翻译，并且不是自己说的话
            vline.visibility = View.VISIBLE
            translateLayout.visibility = View.VISIBLE
            // 未翻译，查找翻译
            if (TextUtils.isEmpty(data.translateContent)){
                // translateContent stays empty until a reply arrives, so binding this row again
                // before then sends another request.
                requestTranslation(translateView!!, data.content, data)
            }else{
                // 已翻译
                translateView.text = data.translateContent
            }
        }else{
            vline.visibility = View.GONE
            translateLayout.visibility = View.GONE
        }
    }

    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_video_p2p_msg_layout
    }

    /**
     * 翻译
     */
    private fun requestTranslation(translateView: TextView, content: String, data: AvChatMesBean){
        translateView.text = CommonUtils.getString(R.string.loading)
        val param = CommonUtils.getPublicParams()
        // The message text goes as input and the logged-in user's uid as target_uid, added to the
        // shared public parameters.
        param["input"] = content
        param["target_uid"] = UserLoginInfo.getInstance().getUid().toString()
        val url: String = ApiUrls.getAPIUrl(ApiUrls.TRANSLATE)
        val requestParams = RequestParams(param)
        HttpClient.request(url, requestParams, TranslateResponseHandler(translateView, content, data, TranslateResponse::class.java))
    }

    class TranslateResponseHandler(private var view: TextView, private var content: String, private var bean: AvChatMesBean, responseType: Class<TranslateResponse>): JSONHttpResponseHandler<Any>(responseType){
        override fun onSuccess(response: HttpBaseResponse) {
            response as TranslateResponse
            // A non-1 result, a null output, or a network failure through onFailure all fall back
            // to the original text. That text is also stored, so the message is not sent for
            // translation again on later binds.
            if (response.result != 1) {
                show(content)
                bean.translateContent = content
            } else {
                val data = response.data
                if (data?.output != null) {
                    show(data.output)
                    bean.translateContent = data.output
                } else {
                    show(content)
                    bean.translateContent = content
                }
            }
        }

        override fun onFailure(throwable: Throwable) {
            show(content)
            bean.translateContent = content
        }

        private fun show(text: CharSequence?) {
            // This is a reference-equality check against the bean the request was made for. If the
            // view now shows another message its text is not touched, but translateContent is
            // still stored on the original bean.
            if (view.getTag(R.id.msg_translate_content) === bean) {
                view.text = text
            }
        }
    }


}
