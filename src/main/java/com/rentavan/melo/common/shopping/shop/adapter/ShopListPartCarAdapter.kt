/*
 * Binds each ShopInfo row of the part-car shop list: title, status button label, date and a
 * preview image loaded through ImageLoaderHolder with a placeholder. convert makes a binding on
 * every call and registers a release callback that drops it, and onViewRecycled clears the
 * holder's release object. When the item's animation has a non-empty path from
 * AppCfgDownloadManager, tapping the preview opens a large-image dialog on the current activity.
 */
package com.rentavan.melo.common.shopping.shop.adapter

import android.view.View

import androidx.fragment.app.FragmentActivity

import binding.ShopListItemPartCarBinding
import com.rentavan.melo.R
import com.rentavan.melo.common.gift.download.AppCfgDownloadManager
import com.rentavan.melo.common.shopping.bean.ShopListResponse
import com.rentavan.melo.common.shopping.bean.ShopListResponse.DataBean.ShopInfo
import com.rentavan.melo.component.common.ActivityTracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cts.imageloader.CacheType
import com.cts.imageloader.ScaleType
import dialog.ShopBigImgDialog
import imageloader.ImageLoaderHolder

internal class ShopListPartCarAdapter(private val pageType:Int, data: List<ShopInfo>?) : BaseQuickAdapter<ShopInfo, BaseViewHolder>(R.layout.shop_list_item_part_car, data), ShopListButtonListener {
    override fun convert(helper: BaseViewHolder, item: ShopInfo?) {
        // A new binding is made from the holder's itemView on each bind and kept in a nullable var
        // so the release callback can null it.
        var view: ShopListItemPartCarBinding? = ShopListItemPartCarBinding.bind(helper.itemView)
        // drop the binding once the holder is released
        helper.setmHolderRelease {
            view = null
        }
        // With a null item, the row keeps whatever its views showed from the previous bind.
        item?.let {
            view?.apply {
                tvTitle.text = item.name
                // The label is looked up in the item's buy_status using the current status of
                // buy_entity.
                statusBtn.text = item.buy_status.get(item.buy_entity.status)
                tvTime.text = item.price_info?.format_date
                ImageLoaderHolder.getInstance().loadImage(ivAppfacePre, item.preview, null, R.drawable.ic_placeholder_party, null, CacheType.LOCAL2MEMORY, ScaleType.CENTER_CROP, 0)
                // Hands the button, adapter position, item, full data list and this adapter as
                // listener to bindStatusButton.
                bindStatusButton(statusBtn, helper.adapterPosition, item, mData, this@ShopListPartCarAdapter)
                // Holders are reused, so the old listener is removed first; otherwise a row
                // without a playable animation would still open the previous item's dialog.
                ivAppfacePre.setOnClickListener(null)
                item.animInfo?.let { animInfo ->
                    val content = AppCfgDownloadManager.getAnimPath(animInfo.animId)
                    // An empty path is treated as absent, so such an item leaves the preview
                    // unclickable.
                    val showAble = if (content.isNotEmpty()) content else null
                    if (showAble != null) {
                        ivAppfacePre.setOnClickListener {
                            showBigImage(animInfo, it)
                        }
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Runs after the base class has handled recycling and calls clear only when the holder
        // returns a release object.
        holder.getmHolderRelease()?.clear()
    }

    private fun showBigImage(animInfo: ShopListResponse.ShopAnimInfo, view: View?) {
        val dialog = ShopBigImgDialog(animInfo)
        // The dialog is shown on the activity ActivityTracker reports as current, cast to
        // FragmentActivity to reach its support fragment manager.
        dialog.show((ActivityTracker.currentActivity() as FragmentActivity).supportFragmentManager, "ShopShowBigImgDialog")
    }

}
