/*
 * Binds each LiveFilterChip row by passing its view binding to FilterChipBinder, the same binder
 * the filter popup uses for the chips it inflates.
 */
package com.rentavan.melo.component.vlive.dialog

import app.databinding.ItemLiveFilterChipBinding
import app.dialog.FilterChipBinder
import com.rentavan.melo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LiveFilterChipAdapter : BaseQuickAdapter<LiveFilterChip, BaseViewHolder>(R.layout.item_live_filter_chip) {

    override fun convert(helper: BaseViewHolder, item: LiveFilterChip) {
        val binding = ItemLiveFilterChipBinding.bind(helper.itemView)
        FilterChipBinder.bind(binding, item)
    }
}
