package app.dynamic.action

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.dynamic.Dynamic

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
}
