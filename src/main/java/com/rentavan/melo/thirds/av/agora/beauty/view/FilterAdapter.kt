/*
 * Adapter for filter items with one highlighted row, shown by a ring background and primary text
 * colour. Rows with no thumbnail get a placeholder image, the rest load their thumbnail through
 * ImageHelper. selectByCachePath maps a stored cache path back to a row index and highlights it.
 */
package com.rentavan.melo.thirds.av.agora.beauty.view

import android.text.TextUtils
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils
import util.ImageHelper

class FilterAdapter(list: List<FilterItem>) :
    BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_filter_layout, list) {
    private var selectedPosition = 0
    override fun convert(helper: BaseViewHolder?, item: FilterItem?) {
        val view = helper?.getView<ImageView>(R.id.item_filter_iv)
        if (null != helper && helper.adapterPosition == selectedPosition) {
            view?.setBackgroundResource(R.drawable.shape_oval_ff77ad_2)
            helper.setTextColor(R.id.item_filter_tv, CommonUtils.getColor(R.color.colorPrimary))
        } else {
            view?.setBackgroundResource(R.color.transparent)
            helper?.setTextColor(R.id.item_filter_tv, CommonUtils.getColor(R.color.white))
        }
        // Covers both null and empty thumbnail strings.
        if (TextUtils.isEmpty(item?.thumbnail)) {
            view?.setImageResource(R.drawable.ic_beauty_make_hold_bg)
        } else {
            ImageHelper.loadDefault(view, item?.thumbnail)
        }
        helper?.setText(R.id.item_filter_tv, item?.name)
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    // Selects the first item whose cache path contains [path]; an empty path selects the first item
    fun selectByCachePath(path: String?) {
        if (TextUtils.isEmpty(path)) {
            setSelectedPosition(0)
            return
        }
        // A substring match, so the first item whose cachePath contains path wins; for cachePaths
        // "f/a" and "f/ab" with path "a", row 0 is chosen.
        val selected = data.firstOrNull { it.cachePath.contains(path!!) }
        // With no match selected is null, indexOf gives -1, and no row is highlighted.
        setSelectedPosition(data.indexOf(selected))
    }

}
