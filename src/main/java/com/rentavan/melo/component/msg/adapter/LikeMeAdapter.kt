/*
 * Shows each LikeMeBean as a card with avatar, nickname, sex and age, and a status badge chosen by
 * online_type. Whether the avatar is blurred is fixed for the whole adapter by isLock. Clicks on
 * the card and its button are reported through the base adapter's child-click listener.
 */
package com.rentavan.melo.component.msg.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import image.loader.ImageLoader
import com.airbnb.lottie.LottieAnimationView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.vip.LikeMeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils

/**
 * isLock is read on every bind, so changing it means building a new adapter.
 */
class LikeMeAdapter(
    data: MutableList<LikeMeBean>?,
    val isLock: Boolean
) : BaseQuickAdapter<LikeMeBean, BaseViewHolder>(R.layout.item_like_me, data) {

    override fun convert(holder: BaseViewHolder, item: LikeMeBean) {
        val ivAvatar = holder.getView<ImageView>(R.id.item_find2_online_appface)
        // When locked, the blurred image URL is used. A missing URL becomes an empty string rather
        // than null, and both branches round the corners by 8dp.
        if (isLock) {
            ImageLoader.loadImageDefaults(ivAvatar, item.appface_blur ?: "", DimenUtils.dp(8f))
        }else{
            ImageLoader.loadImageDefaults(ivAvatar, item.appface ?: "", DimenUtils.dp(8f))
        }
        holder.getView<TextView>(R.id.item_find2_nickname).text = item.nickname ?: ""
        CommonUtils.setSexAge(
            holder.getView(R.id.item_find2_age),
            item.sex,
            item.age
        )

        // Each branch sets every badge view it relies on, because recycled holders keep the
        // previous row's visibility and text. A value outside 0 to 4 matches no branch and changes
        // nothing.
        when (item.online_type) {
            // Hiding the whole badge layout is enough here. The dot and animation inside it keep
            // their old state but cannot be seen.
            0 -> {
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.GONE
            }
            // Online and busy share one layout: a visible coloured dot and no animation. Only the
            // label and dot colour (green or yellow) differ.
            1 -> {
                //在线
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_find2_online_point).visibility = View.VISIBLE
                holder.getView<LottieAnimationView>(R.id.item_find2_party_live_lt).visibility = View.GONE
                holder.getView<TextView>(R.id.item_find2_party_live_state).text =  CommonUtils.getString(R.string.find_list_item_online)
                holder.getView<View>(R.id.item_find2_online_point).setBackgroundResource(R.drawable.point_green)
            }
            2 -> {
                //忙碌
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_find2_online_point).visibility = View.VISIBLE
                holder.getView<LottieAnimationView>(R.id.item_find2_party_live_lt).visibility = View.GONE
                holder.getView<TextView>(R.id.item_find2_party_live_state).text = CommonUtils.getString(R.string.find_list_item_busy)
                holder.getView<View>(R.id.item_find2_online_point).setBackgroundResource(R.drawable.point_yellow)
            }
            // Live and party hide the dot and play a looping Lottie file instead. The tag records
            // which animation the view holds.
            3 -> {
                //live
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_find2_online_point).visibility = View.GONE
                holder.getView<TextView>(R.id.item_find2_party_live_state).text =
                    CommonUtils.getString(R.string.dynamic_user_live)
                val itemFind2PartyLiveLt =
                    holder.getView<LottieAnimationView>(R.id.item_find2_party_live_lt)
                itemFind2PartyLiveLt.visibility = View.VISIBLE
                itemFind2PartyLiveLt.tag = "live"
                itemFind2PartyLiveLt.setAnimation(R.raw.item_live_pink)
                itemFind2PartyLiveLt.playAnimation()
            }
            4 -> {
                //party
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_find2_online_point).visibility = View.GONE
                holder.getView<TextView>(R.id.item_find2_party_live_state).text =
                    CommonUtils.getString(R.string.dynamic_user_party)
                val itemFind2PartyLiveLt =
                    holder.getView<LottieAnimationView>(R.id.item_find2_party_live_lt)
                itemFind2PartyLiveLt.visibility = View.VISIBLE
                itemFind2PartyLiveLt.tag = "party"
                itemFind2PartyLiveLt.setAnimation(R.raw.item_party_purple)
                itemFind2PartyLiveLt.playAnimation()
            }
        }
        // Both ids are registered on every bind. Their clicks go to the adapter's child-click
        // listener, not to a listener set here.
        holder.addOnClickListener(R.id.item_find2_layout, R.id.item_find_bt)
    }
}
