package com.rentavan.melo.component.find.dialog

import android.view.View
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils

/**
 * Selection state lives in the items, so a change to selected shows only after the row is bound
 * again.
 */
class FindFilterAdapter(data: MutableList<FilterItem>) : BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_find_filter, data) {
    /**
     * Draws each filter item as a titled chip whose background and text color show whether it is
     * selected.
     */
    override fun convert(helper: BaseViewHolder, item: FilterItem) {
        // Only a value of 1 counts as selected; any other value, including 0, draws the unselected
        // background and gray text.
        val selected = item.selected == 1

        val itemView = helper.getView<View>(R.id.root_view)
        itemView.setBackgroundResource(if (selected) R.drawable.shape_item_find_filter_sel_bg else R.drawable.shape_item_find_filter_unsel_bg)

        val textView = helper.getView<TextView>(R.id.tv_sex)
        textView.text = item.title
        if (selected) {
            textView.setTextColor(CommonUtils.getColor(R.color.white))
        } else {
            textView.setTextColor(CommonUtils.getColor(R.color.gray_66))
        }
    }
}
