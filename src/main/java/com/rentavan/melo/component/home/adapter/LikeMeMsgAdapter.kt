/*
 * Shows a list of people who liked the user. Each row gets a cover image, blurred or clear
 * depending on `locked`, and a status row styled by the item's `online_type`. `locked` is set from
 * the constructor argument. It changes only through `refreshLockState`, which recomputes it from
 * `VipManager` and rebinds every row, so all covers switch between blurred and clear images
 * together.
 */
package com.rentavan.melo.component.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import image.loader.ImageLoader
import com.airbnb.lottie.LottieAnimationView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.data.bean.vip.LikeMeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils
import util.AppLog

class LikeMeMsgAdapter(data: List<LikeMeBean>?,isLock:Boolean) : BaseQuickAdapter<LikeMeBean, BaseViewHolder>(R.layout.item_msg_likeme, data) {

    /**
     * Readable from outside but written only here and in `refreshLockState`; `convert` reads it on
     * every bind to choose which image URL to load.
     */
    var locked = isLock
        private set
    override fun convert(holder: BaseViewHolder, item: LikeMeBean) {
        val coverImg = holder.getView<ImageView>(R.id.item_msg_likeme_conver)
        // When locked, the blurred face URL is used; a null URL in either branch becomes an empty
        // string rather than skipping the load. Both branches round corners by 6dp converted to
        // pixels.
        if (locked) {
            ImageLoader.loadImageDefaults(coverImg, item.appface_blur?:"", DimenUtils.dp2px(6f))
        } else {
            ImageLoader.loadImageDefaults(coverImg, item.appface ?:"", DimenUtils.dp2px(6f))
        }

        //直播相关信息
        when (item.online_type) {
            // Type 0 hides the whole status row. Values outside 0 to 4 match no branch and leave
            // the status views as they were.
            0 -> {
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.GONE
            }
            // Type 1 shows a green dot with the online text and hides the Lottie animation.
            1 -> {
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_find2_online_point).visibility = View.VISIBLE
                holder.getView<LottieAnimationView>(R.id.item_find2_party_live_lt).visibility = View.GONE
                holder.getView<TextView>(R.id.item_find2_party_live_state).text = CommonUtils.getString(R.string.find_list_item_online)
                holder.getView<View>(R.id.item_find2_online_point).setBackgroundResource(R.drawable.point_green)
            }
            // Type 2 matches type 1 except for the yellow dot and the busy text.
            2 -> {
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_find2_online_point).visibility = View.VISIBLE
                holder.getView<LottieAnimationView>(R.id.item_find2_party_live_lt).visibility = View.GONE
                holder.getView<TextView>(R.id.item_find2_party_live_state).text = CommonUtils.getString(R.string.find_list_item_busy)
                holder.getView<View>(R.id.item_find2_online_point).setBackgroundResource(R.drawable.point_yellow)
            }
            // Type 3 swaps the dot for a looping pink live animation and tags the Lottie view
            // "live".
            3 -> {
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_find2_online_point).visibility = View.GONE
                holder.getView<TextView>(R.id.item_find2_party_live_state).text = CommonUtils.getString(R.string.dynamic_user_live)
                holder.getView<LottieAnimationView>(R.id.item_find2_party_live_lt).also {
                    it.visibility = View.VISIBLE
                    it.tag = "live"
                    it.setAnimation(R.raw.item_live_pink)
                    it.playAnimation()
                }
            }
            // Type 4 follows type 3 but uses the purple party animation and the "party" tag.
            4 -> {
                holder.getView<LinearLayout>(R.id.item_find2_party_live_layout).visibility = View.VISIBLE
                holder.getView<View>(R.id.item_find2_online_point).visibility = View.GONE
                holder.getView<TextView>(R.id.item_find2_party_live_state).text = CommonUtils.getString(R.string.dynamic_user_party)
                holder.getView<LottieAnimationView>(R.id.item_find2_party_live_lt).also {
                    it.visibility = View.VISIBLE
                    it.tag = "party"
                    it.setAnimation(R.raw.item_party_purple)
                    it.playAnimation()
                }
            }

        }

    }

    /**
     * 供外部调用;刷新VIP锁定状态并刷新列表.
     */
    fun refreshLockState(){
        // The result of `canUseFeature(5)` is stored directly as `locked`. The `apply` block only
        // logs, calling `canUseFeature(5)` a second time, and does not change the stored value.
        locked = VipManager.canUseFeature(5).apply { AppLog.log("测试vip状态"," VipManager.canUseFeature(5):"+VipManager.canUseFeature(5)) }
        AppLog.log("测试vip状态"," vip_type:"+VipManager.getCachedVipInfo()?.vip_type.toString())
        // A full rebind is needed because every visible row's cover depends on `locked`, not on
        // any single item.
        notifyDataSetChanged()
    }

}
