/*
 * Fills a country row with its tag and flag and, only when the adapter type is 2, shows a check
 * icon for items whose selected field is 1. convert rebinds the shared binding field to the
 * current row and then calls bindItem, which reads that field, so this order must hold.
 */
package com.rentavan.melo.component.vlive.fragment

import android.view.View
import databinding.ExtendCountryChildItemBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.live.LiveListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

class ExtendCountryItemAdapter(private val type: Int) :BaseQuickAdapter<LiveListBean.CountriesBean, BaseViewHolder>(
        R.layout.extend_country_child_item
    ) {


    /**
     * Binding
     */
    private var binding: ExtendCountryChildItemBinding? = null


    /**
     * 绑定Item
     */
    private fun bindItem(helper: BaseViewHolder, item: LiveListBean.CountriesBean?) {
        binding?.tagText?.text = item?.tag
        ImageHelper.loadDefault(binding?.flagImage, item?.flag)
        // The icon is hidden first so that a recycled row does not keep showing it from an earlier
        // item.
        binding?.checkIcon?.visibility = View.GONE
        if (this.type == 2) {
            if (item != null && item.selected == 1) {
                //选中
                binding?.checkIcon?.visibility = View.VISIBLE
            }
        }
        // Taps on child_item_layout reach the child-click listener that
        // LiveExtendCountrySelAdapter sets on this adapter.
        helper.addOnClickListener(R.id.child_item_layout)
    }


    /**
     * Convert
     */
    override fun convert(helper: BaseViewHolder, item: LiveListBean.CountriesBean?) {
        binding = ExtendCountryChildItemBinding.bind(helper.itemView)
        bindItem(helper, item)
    }

}
