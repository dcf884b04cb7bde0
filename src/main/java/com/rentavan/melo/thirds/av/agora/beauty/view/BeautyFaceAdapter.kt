/*
 * Adapter for beauty-face options that highlights one row: the selected row gets the primary text
 * colour and its selectResId icon, and every other row gets white text and resId.
 * setSelectedPosition stores the index and redraws every row.
 */
package com.rentavan.melo.thirds.av.agora.beauty.view

import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyParamItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils

class BeautyFaceAdapter(list: List<BeautyParamItem>) :
    BaseQuickAdapter<BeautyParamItem, BaseViewHolder>(
        R.layout.item_beauty_face_layout,
        list
    ) {

    /**
     * Starts at 0, so the first item is highlighted until a caller picks another.
     */
    private var selectedPosition = 0
    override fun convert(helper: BaseViewHolder?, item: BeautyParamItem?) {
        if (null != helper && selectedPosition == helper.adapterPosition) {
            helper.setTextColor(
                R.id.item_beauty_face_tv,
                CommonUtils.getColor(R.color.colorPrimary)
            )
            helper.setImageResource(R.id.item_beauty_face_iv, item?.selectResId!!)
        } else {
            helper?.setTextColor(R.id.item_beauty_face_tv, CommonUtils.getColor(R.color.white))
            helper?.setImageResource(R.id.item_beauty_face_iv, item?.resId!!)
        }
        helper?.setText(R.id.item_beauty_face_tv, item?.name)
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full refresh is needed so the previously selected row is rebound with its unselected
        // look as well.
        notifyDataSetChanged();
    }


}
