/*
 * Binds recommended users to the rows of a list whose items can be dragged or swiped. Each row
 * shows an avatar, an online dot, a nickname, a country flag, a sex and level badge, an age and a
 * call icon. Each convert call binds a view binding to the holder's existing item view and reads
 * every value from the given user, so nothing carries over between rows. The call icon is
 * registered for child clicks, and recycling resets the row's sideways offset.
 */
package com.rentavan.melo.component.find.fragment.boys.adapter

import android.text.TextUtils
import android.view.View
import app.databinding.ItemFindBoyBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.RecommendUser
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import image.loader.ImageLoader
import util.CommonUtils

class HeightBoysAdapter(data: List<RecommendUser?>?) :
    BaseItemDraggableAdapter<RecommendUser, BaseViewHolder>(R.layout.layout_item_height_layout, data) {
    override fun convert(helper: BaseViewHolder, data: RecommendUser) {
        val binding = ItemFindBoyBinding.bind(helper.itemView)
        var ivFace = binding.ivFace
        val ivOnline = binding.ivOnline
        val nickname = binding.tvNickname
        var ivCountry = binding.ivCountry
        val ivSex = binding.ivSexLevel
        val tvAge = binding.tvAge
        var ivCall = binding.ivCall
        ImageLoader.loadAvatar(
            ivFace,
            data.appface_webp,
            null,
            R.drawable.icon_unread_msg_face,
            R.drawable.icon_unread_msg_face
        )
        ivOnline.visibility = if (data.online == 0) View.GONE else View.VISIBLE
        nickname.text = data.nickname
        if (!TextUtils.isEmpty(data.flag)) {
            ivCountry.visibility = View.VISIBLE
            ImageLoader.loadImage(ivCountry, data.flag)
        } else {
            ivCountry.visibility = View.GONE
            // Clearing the image keeps a reused row from showing an earlier user's flag.
            ivCountry.setImageResource(0)
        }
        CommonUtils.setSexLevel(ivSex, data.sex, data.level)
        CommonUtils.setAgeText(tvAge, data.sex, data.age?.toInt() ?: 0)

        // An im_call_status of 0 shows the greeting icon; any other value shows the message icon.
        ivCall.setImageResource(if (data.im_call_status == 0) R.drawable.img_find_boy_hi else R.drawable.img_find_boy_im)
        helper.addOnClickListener(ivCall.id)

    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // A swiped row may be left shifted sideways, so the offset is zeroed before the view is
        // reused.
        holder.itemView.translationX = 0f

    }


}
