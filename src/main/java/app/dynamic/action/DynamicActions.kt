package app.dynamic.action

import android.view.View
import api.ApiUrls
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentavan.melo.R
import com.loopj.android.http.RequestParams
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.rentavan.melo.thirds.nim.bean.IMSendGiftNewResponse
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * Where the moment action handlers (like, unlike, follow, delete, remove) show their answer: the
 * list of moments (adapter), or, with no list, the one moment's row (viewHolder).
 */
class DynamicActions(val adapter: BaseQuickAdapter<MultiItemEntity, BaseViewHolder>?, val viewHolder: BaseViewHolder?) {

    /** Redraws the counts, the like icon and the follow entry of one moment's row, as the moment list draws them. */
    fun bindHolder(holder: BaseViewHolder, dynamic: Dynamic) {
        val res = holder.itemView.resources
        holder.setText(R.id.dynamic_list_item_love_num, if (dynamic.zannum == 0) res.getString(R.string.like) else "" + dynamic.zannum)
        holder.setText(R.id.dynamic_list_item_gift_num, if (dynamic.giftnum == 0) res.getString(R.string.giving_gift) else "" + dynamic.giftnum)
        holder.setImageResource(R.id.dynamic_list_item_love, if (dynamic.zanflg == 1) R.drawable.dynamic_item_love_click else R.drawable.dynamic_item_love)
        if (dynamic.noticeflg == 1) holder.getView<View>(R.id.dynamic_list_item_follow)?.visibility = View.INVISIBLE
    }

    /** The event channel a host observes for the gift animation of a moment gift (none: no animation). */
    var giftChannel: String? = null

    companion object {
        @JvmStatic
        fun getGiftChannel(actions: DynamicActions): String? = actions.giftChannel

        /** Sends num of gift giftId to the moment's author (fromBag: from the bag); GiftSendHandler shows the answer at position. */
        @JvmStatic
        fun sendGift(actions: DynamicActions, dynamic: Dynamic, anchor: View?, giftName: String?, giftId: String, num: Int, fromBag: Boolean, position: Int) {
            val params = CommonUtils.getBaseParams()
            params["dynamic_id"] = dynamic.dynamic_id
            params["giftid"] = giftId
            params["giftnum"] = num.toString()
            if (fromBag) params["from"] = "bag"
            HttpClient.post(ApiUrls.getUrl("/feed/social/sendgift"), RequestParams(params),
                GiftSendHandler(dynamic, actions, position, IMSendGiftNewResponse::class.java))
        }

        /** Redraws every listed moment of uid (the one row of a list-less host redraws through its handler). */
        @JvmStatic
        fun refreshUserDynamics(actions: DynamicActions, uid: String?) {
            val adapter = actions.adapter ?: return
            adapter.data.forEachIndexed { i, item -> if (item is Dynamic && item.uid == uid) adapter.notifyItemChanged(i) }
        }
    }
}
