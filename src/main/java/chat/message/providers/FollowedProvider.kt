/*
 * Renders the followed-notice row (view type 4): the sender's avatar from the user-info provider,
 * and a fixed followed string in turquoise.
 */
package chat.message.providers

import android.widget.ImageView
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.AvChatMesBean
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import provider.AppContextProvider
import image.loader.ImageLoader
import util.CommonUtils

class FollowedProvider : BaseItemProvider<AvChatMesBean, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: AvChatMesBean, position: Int) {
        val userAvatarDefaultIconResId = R.drawable.icon_unread_msg_face
        val cache = AppContextProvider.getUserInfoProvider()
        // The lookup key falls back from fromAccount to the call peer's uid, then to an empty
        // string. If the provider or the user info is null, avatarUrl stays null.
        val userInfoForSessionList = cache?.getUserInfo(data.fromAccount ?: AvChatManager.getInstance().getPeerUid() ?: "")
        val userInfoIconUrl = userInfoForSessionList?.avatar
        val avatarUrl = userInfoIconUrl ?: null

        // The default face drawable is both placeholder and error image, so a null URL still shows
        // an avatar.
        helper.getView<ImageView>(R.id.msg_headimg).apply {
            ImageLoader.loadImage(
                    this,
                    avatarUrl,
                    null,
                    userAvatarDefaultIconResId,
                    userAvatarDefaultIconResId
            )
        }

        helper.getView<TextView>(R.id.tv_content).apply {
            setTextColor(CommonUtils.getColor(R.color.turquoise_blue))
            text = CommonUtils.getString(R.string.av_followed)
        }

    }

    override fun viewType(): Int {
        return 4
    }

    override fun layout(): Int {
        return R.layout.item_video_follow_layout
    }
}
