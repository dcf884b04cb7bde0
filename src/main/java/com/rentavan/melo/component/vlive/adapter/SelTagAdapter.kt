/*
 * Binds live tag chips in a quick-adapter list, showing each tag's icon and text. A tag whose
 * selected is 1 gets the selected background and dark text. A null item or any other value gets
 * the plain background and white text. The tag layout is registered as a child click target, so
 * taps reach the adapter's child click listener.
 */
package com.rentavan.melo.component.vlive.adapter

import androidx.core.content.ContextCompat
import app.databinding.ItemSelTagBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.LiveTypeConfigResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils
import util.ImageHelper

class SelTagAdapter : BaseQuickAdapter<LiveTypeConfigResponse.LiveTag, BaseViewHolder>(R.layout.rec_sel_tag_item) {

    /**
     * Holds only the most recently bound row. bindItem reads it, so it must run right after
     * convert sets it for the same holder.
     */
    private var binding: ItemSelTagBinding? = null
    override fun convert(helper: BaseViewHolder, item: LiveTypeConfigResponse.LiveTag?) {
        binding = ItemSelTagBinding.bind(helper.itemView)
        bindItem(helper, item)
    }

    fun bindItem(helper: BaseViewHolder, item: LiveTypeConfigResponse.LiveTag?) {
        ImageHelper.loadDefault(binding?.icon, item?.icon)
        binding?.tagText?.text = item?.tag
        if (item?.selected == 1) {
            binding?.tagLayout?.background = ContextCompat.getDrawable(mContext, R.drawable.tag_sel_bg)
            binding?.tagText?.setTextColor(CommonUtils.getColor(R.color.black_light_333333))
        } else {
            binding?.tagLayout?.background = ContextCompat.getDrawable(mContext, R.drawable.tag_no_sel_bg)
            binding?.tagText?.setTextColor(CommonUtils.getColor(R.color.white))
        }
        helper.addOnClickListener(R.id.sel_tag_layout)
    }
}
