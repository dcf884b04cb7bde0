/*
 * Binds each ShopInfo row of the party-back style list: title, tag bubble, description, current
 * and crossed-out original price, a preview loaded with a placeholder, status label and date. Like
 * the sibling adapters, convert binds views per call, registers a release callback that drops the
 * binding, and onViewRecycled clears the holder's release object. Tapping the preview always opens
 * a large-image dialog for that item's preview URL.
 */
package com.rentavan.melo.common.shopping.shop.adapter

import android.graphics.Paint
import android.view.View

import androidx.fragment.app.FragmentActivity

import binding.ShopListItemPartStyleBinding
import com.rentavan.melo.R
import com.rentavan.melo.common.shopping.bean.ShopListResponse.DataBean.ShopInfo
import com.rentavan.melo.component.common.ActivityTracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import dialog.ShopBigImgUrlDialog
import imageutils.ImageLoaderHelper

internal class ShopListPartStyleAdapter(private val pageType:Int, data: List<ShopInfo>?) : BaseQuickAdapter<ShopInfo, BaseViewHolder>(R.layout.shop_list_item_party_back, data), ShopListButtonListener {
    override fun convert(helper: BaseViewHolder, item: ShopInfo?) {
        var view: ShopListItemPartStyleBinding? = ShopListItemPartStyleBinding.bind(helper.itemView)
        // drop the binding once the holder is released
        helper.setmHolderRelease {
            view = null
        }
        item?.let {
            view?.apply {
                tvTitle.text = item.name
                // Only show_tag equal to 1 makes the bubble visible; the else branch resets reused
                // rows.
                if (item.show_tag == 1) {
                    bubble.visibility = View.VISIBLE
                } else {
                    bubble.visibility = View.GONE
                }
                tvKcsj.text = item.des
                tvJg.text = item.price_info?.price_des
                // Replacing the paint flags with strike-through plus anti-aliasing draws the
                // original price crossed out.
                tvPrjg.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                tvPrjg.text = item.price_info?.ori_price_des
                ImageLoaderHelper.loadWithPlaceholder(ivAppfacePre, item.preview, R.drawable.ic_placeholder_party)
                statusBtn.text = item.buy_status.get(item.buy_entity.status)
                tvTime.text = item.price_info?.format_date
                // Passes the button, adapter position, item, full data list and this adapter as
                // listener to bindStatusButton.
                bindStatusButton(statusBtn, helper.adapterPosition, item, mData, this@ShopListPartStyleAdapter)
                // The URL is read into a local so the click listener captures the string for this
                // bind.
                val url = item.preview
                // Set on every bind with no condition, so each tap opens the preview of the item
                // bound to the row at that moment.
                ivAppfacePre.setOnClickListener {
                    showBigImageUrl(url, it)
                }
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.getmHolderRelease()?.clear()
    }

    private fun showBigImageUrl(url: String, view: View?) {
        val dialog = ShopBigImgUrlDialog(url)
        // Shows the dialog on the activity ActivityTracker reports as current, cast to
        // FragmentActivity for its support fragment manager, under a fixed tag.
        dialog.show((ActivityTracker.currentActivity() as FragmentActivity).supportFragmentManager, "ShopShowBigImgDialog")
    }
}
