/*
 * Builds one section per extended-country group, showing its icon and name above a three-column
 * grid of its countries. The grid is drawn by ExtendCountryItemAdapter with the same type. Tapping
 * a country in a grid calls the registered OnCountrySelectedListener with the section position,
 * the country's index, and its value and tag. Until setListener is called, taps are ignored.
 */
package com.rentavan.melo.component.vlive.fragment

import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.ExtendCountryListBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.live.LiveListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

class LiveExtendCountrySelAdapter(private val type: Int) : BaseQuickAdapter<LiveListBean.ExtendCountryBean, BaseViewHolder>(
    R.layout.live_extend_country_list
) {


    /**
     * Binding
     */
    private var binding: ExtendCountryListBinding? = null


    /**
     * 选中国家回调
     */
    private var listener: OnCountrySelectedListener? = null


    /**
     * Convert
     */
    override fun convert(helper: BaseViewHolder, item: LiveListBean.ExtendCountryBean?) {
        binding = ExtendCountryListBinding.bind(helper.itemView)
        ImageHelper.loadDefault(binding?.countryImg, item?.icon)
        binding?.countryName?.text = item?.name


        //列表控件
        binding?.childCountryRecycler?.isNestedScrollingEnabled = false
        binding?.childCountryRecycler?.setHasFixedSize(true)
        binding?.childCountryRecycler?.setItemViewCacheSize(100)
        val manager = GridLayoutManager(mContext, 3)
        manager.initialPrefetchItemCount = 4
        binding?.childCountryRecycler?.layoutManager = manager
        // A new child adapter and layout manager are created on every convert, so the grid is
        // rebuilt each time a section row is bound.
        val adapter = ExtendCountryItemAdapter(type)
        binding?.childCountryRecycler?.adapter = adapter
        adapter.setNewData(item?.list)
        adapter.setOnItemChildClickListener { _, _, position ->
            if (listener != null && item != null) {
                item.list?.get(position)?.run {
                    // helper.layoutPosition is read when the tap happens, so it gives the
                    // section's current position rather than its position at bind time.
                    listener?.onCountrySelected(helper.layoutPosition, position, this.value, this.tag)
                }

            }
        }

    }


    /**
     * 选中Item的回调
     */
    interface OnCountrySelectedListener {
        fun onCountrySelected(position: Int, childPosition: Int, selValue:String, selTag: String)
    }
    fun setListener(listener: OnCountrySelectedListener) {
        this.listener = listener
    }

}
