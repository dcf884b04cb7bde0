package app.message.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.CloseFriends
import com.zenroro.club.sv.logic.router.BannerRouter
import com.zenroro.club.sv.util.AppUtils2
import image.loader.ImageLoader

/**
 * A close friend's row of the friends list (view type 0), drawn as the close-friends list draws it:
 * avatar, nickname, age, level, intimacy and last active time (green while online). A tap opens the profile.
 */
class CloseFriendProvider : BaseItemProvider<CloseFriends, BaseViewHolder>() {

    override fun viewType(): Int = 0

    override fun layout(): Int = R.layout.item_close_friend

    override fun convert(helper: BaseViewHolder, data: CloseFriends, position: Int) {
        ImageLoader.loadAvatar(helper.getView<ImageView>(R.id.close_friend_list_item_icon), data.appface)
        helper.setText(R.id.close_friend_list_item_nickname, data.nickname)
            .setText(R.id.close_friend_list_item_qingmidu, "" + data.sweetLevel)
        AppUtils2.bindAge(helper.getView(R.id.close_friend_list_item_ageeee), data.sex, data.age)
        AppUtils2.setLevelLabel(helper.getView(R.id.close_friend_list_item_grade), data.sex, data.wealthLevel, data.charmLevel)
        val timeView = helper.getView<TextView>(R.id.close_friend_list_item_cardtime)
        timeView.text = data.beforeSecond
        timeView.setTextColor(ContextCompat.getColor(mContext, if (data.online == 0) R.color.gray_99 else R.color.color_04da64))
        helper.itemView.setOnClickListener { BannerRouter.openUserProfile(mContext, data.uid, data.appface) }
    }
}
