/*
 * Binds filter rows. The row at selectedPosition gets a ringed background and highlight text, and
 * other rows get a transparent background and white text. Each row then shows its name and its
 * thumbnail, or the built-in room_filter image when the thumbnail is null or empty.
 */
package com.rentavan.melo.thirds.av.agora.beauty.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

/**
Filename  FilterAdapter
Desc :  滤镜adapter
 */
class FilterAdapter protected constructor() : BaseQuickAdapter<FilterItem, BaseViewHolder>(0) {
    /**
     * Starts at 0, so the first filter is drawn as selected.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: FilterItem?) {
        val imageView = helper?.getView<ImageView>(R.id.item_filter_iv)
        // A null holder falls to the else branch, where the safe calls do nothing.
        if (helper != null && helper.adapterPosition == selectedPosition) {
            imageView?.setBackgroundResource(R.drawable.shape_oval_ff77ad_2)
            helper.setTextColor(R.id.item_filter_tv, Color.parseColor("#FF77AD"))
        } else {
            imageView?.setBackgroundResource(R.color.transparent)
            helper?.setTextColor(R.id.item_filter_tv, Color.parseColor("#FFFFFF"))
        }
        if (TextUtils.isEmpty(item?.thumbnail)) {
            imageView?.setImageResource(R.drawable.room_filter)
        } else {
            ImageHelper.loadDefault(imageView,item?.thumbnail)
        }
        helper?.setText(R.id.item_filter_tv, item?.name)
    }
}
