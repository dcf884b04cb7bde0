/*
 * Binds honor dialog entries into rows: an icon loaded from a URL, name and time text, the number
 * shown with a "NO." prefix, and the honor count shown with a "+" prefix.
 */
package com.rentavan.melo.component.my.adapter

import app.databinding.HonorActivityItemBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.HonorOfModelListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

class HonorActivityItemAdapter :
    BaseQuickAdapter<HonorOfModelListBean.AlertDialogDTO.DialogListDTO, BaseViewHolder>(R.layout.dialog_honor_model_activity_msg_rec) {

    /**
     * Holds only the most recently bound row, so it is valid only inside convert.
     */
    private var binding: HonorActivityItemBinding? = null

    override fun convert(
        helper: BaseViewHolder,
        item: HonorOfModelListBean.AlertDialogDTO.DialogListDTO?
    ) {
        // Rebinding on every call points the binding at this holder's view rather than a
        // previously bound one.
        binding = HonorActivityItemBinding.bind(helper.itemView)
        ImageHelper.loadUrl(binding?.ivIcon, item?.icon)
        binding?.tvName?.text = item?.name
        binding?.tvTime?.text = item?.time
        // With a null item or number, Kotlin string concatenation shows "NO.null", and likewise
        // "+null" below.
        binding?.tvNumber?.text = "NO." + item?.number
        binding?.tvHonor?.text = "+" + item?.honor_number
    }
}
