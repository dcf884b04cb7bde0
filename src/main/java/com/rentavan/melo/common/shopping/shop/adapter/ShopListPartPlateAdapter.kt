/*
 * Fills each ShopInfo row of the part-plate shop list with title, tag bubble, description, current
 * and crossed-out original price, avatar, background image, status label and date, then wires the
 * status button through bindStatusButton. Each convert call binds views afresh and registers a
 * release callback that nulls the binding; onViewRecycled clears that release object once the row
 * is recycled.
 */
package com.rentavan.melo.common.shopping.shop.adapter

import android.graphics.Paint
import android.view.View

import binding.ShopListItemPartCoverBinding
import com.rentavan.melo.common.shopping.bean.ShopListResponse.DataBean.ShopInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import utils.ActivityUtils

internal class ShopListPartPlateAdapter protected constructor() : BaseQuickAdapter<ShopInfo, BaseViewHolder>(0), ShopListButtonListener {
    override fun convert(helper: BaseViewHolder, item: ShopInfo?) {
        var view: ShopListItemPartCoverBinding? = ShopListItemPartCoverBinding.bind(helper.itemView)
        // drop the binding once the holder is released
        helper.setmHolderRelease {
            view = null
        }
        item?.let {
            view?.apply {
                tvTitle.text = item.name
                // A show_tag of 1 shows the bubble and anything else hides it; both branches are
                // set so a recycled row does not keep the old state.
                if (item.show_tag == 1) {
                    bubble.visibility = View.VISIBLE
                } else {
                    bubble.visibility = View.GONE
                }
                tvKcsj.text = item.des
                tvJg.text = item.price_info?.price_des
                // The flags are replaced outright, leaving strike-through and anti-aliasing as the
                // only paint flags for the original price.
                tvPrjg.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                tvPrjg.text = item.price_info?.ori_price_des
                ActivityUtils.loadAvatar(ivtx, item.user_info?.appface)
                ActivityUtils.loadImage(ivbg, item.preview)
                // The status label is the buy_status entry for the current buy_entity status.
                statusBtn.text = item.buy_status.get(item.buy_entity.status)
                tvTime.text = item.price_info?.format_date
                bindStatusButton(statusBtn, helper.adapterPosition, item, mData, this@ShopListPartPlateAdapter)
            }
        }


    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.getmHolderRelease()?.clear()
    }

}
