/*
 * Binds makeup rows. The row at selectedPosition gets a ringed background and highlight text, and
 * other rows get a transparent background and white text. A null or empty thumbnail falls back to
 * the room_filter image, otherwise ImageHelper loads it, and the name is set last.
 */
package com.rentavan.melo.thirds.av.agora.beauty.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

/**
Filename  MakeupAdapter
Desc :  美妆adapter
 */
class MakeupAdapter protected constructor() : BaseQuickAdapter<MakeupsItem, BaseViewHolder>(0) {
    /**
     * Starts at 0, so the first makeup entry is highlighted.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: MakeupsItem?) {
        val imageView = helper?.getView<ImageView>(R.id.item_makeup_iv)
        if (helper != null && helper.adapterPosition == selectedPosition) {
            imageView?.setBackgroundResource(R.drawable.shape_oval_ff77ad_2)
            helper.setTextColor(R.id.item_makeup_tv, Color.parseColor("#FF77AD"))
        } else {
            imageView?.setBackgroundResource(R.color.transparent)
            helper?.setTextColor(R.id.item_makeup_tv, Color.parseColor("#FFFFFF"))
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing item also gets the fallback
        // image.
        if (TextUtils.isEmpty(item?.thumbnail)) {
            imageView?.setImageResource(R.drawable.room_filter)
        } else {
            ImageHelper.loadDefault(imageView,item?.thumbnail)
        }
        helper?.setText(R.id.item_makeup_tv, item?.name)
    }
}
