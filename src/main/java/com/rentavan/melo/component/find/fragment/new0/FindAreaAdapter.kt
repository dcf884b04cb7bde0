/*
 * Shows filter items as chips, styling each by its checked flag and registering the chip's text
 * view for child clicks so an outside listener can react to taps.
 */
package com.rentavan.melo.component.find.fragment.new0

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FindAreaAdapter protected constructor() : BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_find_area) {
    override fun convert(helper: BaseViewHolder, item: FilterItem) {
        // Both branches set the background and the text colour, so a recycled chip never keeps
        // another item's look. For example, an item that becomes unchecked gets the plain
        // background and grey text on its next bind.
        if (item.isChecked) {
            helper.getView<TextView>(R.id.item_find_t)
                .setBackgroundResource(R.drawable.bg_item_find_area_sel)
            helper.getView<TextView>(R.id.item_find_t)
                .setTextColor(ContextCompat.getColor(mContext, R.color.indicator_find_color))
        } else {
            helper.getView<TextView>(R.id.item_find_t)
                .setBackgroundResource(R.drawable.bg_item_find_area)
            helper.getView<TextView>(R.id.item_find_t)
                .setTextColor(ContextCompat.getColor(mContext, R.color.color_ccccc))
        }
        helper.getView<TextView>(R.id.item_find_t).text = item.title
        helper.addOnClickListener(R.id.item_find_t)
    }
}
