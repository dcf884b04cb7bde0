/*
 * Binds beauty parameter rows. The row at selectedPosition gets the highlight text colour and its
 * selectResId icon, other rows get white text and resId, and every row shows the item's name.
 */
package com.rentavan.melo.thirds.av.agora.beauty.adapter

import android.graphics.Color
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyParamItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
Filename  BeautyFaceAdapter
Desc :  美颜参数的adapter
 */
class BeautyFaceAdapter protected constructor() : BaseQuickAdapter<BeautyParamItem, BaseViewHolder>(0) {
    /**
     * Starts at 0, so the first row is drawn as selected.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: BeautyParamItem?) {
        if (helper != null) {
            if (selectedPosition == helper.adapterPosition) {
                helper.setTextColor(R.id.item_beauty_face_tv, Color.parseColor("#FE5B9C"))
                // Both icon branches need a non-null item and icon id, because the !! throws
                // otherwise.
                helper.setImageResource(R.id.item_beauty_face_iv, item?.selectResId!!)
            } else {
                helper.setTextColor(R.id.item_beauty_face_tv, Color.parseColor("#FFFFFF"))
                helper.setImageResource(R.id.item_beauty_face_iv, item?.resId!!)
            }
        }
        helper?.setText(R.id.item_beauty_face_tv, item?.name)
    }
}
