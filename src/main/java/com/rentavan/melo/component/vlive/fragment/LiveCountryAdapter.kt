package com.rentavan.melo.component.vlive.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.live.LiveListBean
import util.ImageHelper

/**
 * The country strip of the live list: each country's flag and title; a tap opens the country's
 * list. maxCount > 0 keeps only that many countries, 0 shows all.
 */
class LiveCountryAdapter(private val maxCount: Int, data: List<LiveListBean.CountriesBean>?) :
    BaseQuickAdapter<LiveListBean.CountriesBean, BaseViewHolder>(R.layout.item_live_country, data) {

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (maxCount > 0) minOf(count, maxCount) else count
    }

    override fun convert(helper: BaseViewHolder, item: LiveListBean.CountriesBean) {
        helper.setText(R.id.live_country_title, item.tag.orEmpty())
        ImageHelper.loadUrlWithPlaceholder(helper.getView(R.id.live_country_icon), item.icon,
            R.drawable.live_country_icon)
    }
}
