/*
 * Renders a row of country tags. The item whose selected field is 1 is drawn bold in black_222
 * with a visible indicator, and every other item is drawn plain in black_888 with its indicator
 * hidden. convert points the shared binding at the current row before bindItem styles it.
 */
package com.rentavan.melo.component.vlive.fragment

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import databinding.LiveCountrySelTopBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.live.LiveListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LiveCountrySelTopAdapter : BaseQuickAdapter<LiveListBean.CountriesBean, BaseViewHolder>(
    R.layout.live_country_sel_top
) {
    /**
     * Binding
     */
    private var binding: LiveCountrySelTopBinding? = null


    /**
     * 绑定Item
     */
    private fun bindItem(helper: BaseViewHolder, item: LiveListBean.CountriesBean?) {
        binding?.nameText?.text = item?.tag
        // Each branch sets the indicator, and also sets the text style when mContext is present,
        // so a recycled row takes on the current item's look. A null item falls into the
        // unselected branch.
        if (item != null && item.selected == 1) {
            //选中
            if (mContext != null) {
                binding?.nameText?.typeface = Typeface.DEFAULT_BOLD
                binding?.nameText?.setTextColor(ContextCompat.getColor(mContext!!, R.color.black_222))
            }
            binding?.indicator?.visibility = View.VISIBLE
        } else {
            if (mContext != null) {
                binding?.nameText?.typeface = Typeface.DEFAULT
                binding?.nameText?.setTextColor(ContextCompat.getColor(mContext!!, R.color.black_888))
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // rows lay out alike.
            binding?.indicator?.visibility = View.INVISIBLE
        }
        helper.addOnClickListener(R.id.child_item_layout)
    }


    /**
     * Convert
     */
    override fun convert(helper: BaseViewHolder, item: LiveListBean.CountriesBean?) {
        binding = LiveCountrySelTopBinding.bind(helper.itemView)
        bindItem(helper, item)
    }

}
