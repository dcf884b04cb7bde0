/*
 * Binds honor gift entries into grid cells: the gift image, the name, and a light overlay whose
 * visibility follows light_flg.
 */
package com.rentavan.melo.component.my.adapter

import android.view.View
import app.databinding.HonorGiftItemBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.HonorOfModelListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

class HonorGiftListAdapter :
    BaseQuickAdapter<HonorOfModelListBean.AlertDialogDTO.DialogListDTO, BaseViewHolder>(R.layout.dialog_honor_gift_rec) {

    /**
     * Overwritten on every bind, so it refers only to the row currently being bound.
     */
    private var binding: HonorGiftItemBinding? = null

    override fun convert(
        helper: BaseViewHolder,
        item: HonorOfModelListBean.AlertDialogDTO.DialogListDTO?
    ) {
        // Binding the holder's own view each time keeps the writes below on the correct row.
        binding = HonorGiftItemBinding.bind(helper.itemView)
        ImageHelper.loadUrl(binding?.ivGift, item?.image)
        binding?.tvName?.text = item?.name
        // Only values 1 and 0 change the overlay. Any other flag, or a null item, leaves whatever
        // visibility the recycled view last had.
        if (item?.light_flg == 1) {
            binding?.ivLight?.visibility = View.VISIBLE
        } else if (item?.light_flg == 0) {
            binding?.ivLight?.visibility = View.GONE
        }
    }
}
