/*
 * Binds sticker cells. The cell at selectedPosition gets a bordered background on its layout, and
 * other cells have that background cleared. The thumbnail comes from ImageHelper or the
 * room_filter fallback, and the download view's visibility depends on the sticker's state.
 */
package com.rentavan.melo.thirds.av.agora.beauty.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickBean
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickerState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

/**
Filename  StickerAdapter
Desc :  贴纸adapter
 */
class StickerAdapter protected constructor() : BaseQuickAdapter<StickBean, BaseViewHolder>(0) {
    /**
     * Starts at 0, so the first sticker is outlined.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: StickBean?) {
        if (helper != null && helper.adapterPosition == selectedPosition) {
            helper.setBackgroundRes(R.id.item_sticker_layout,R.drawable.shape_rect_6_storke_2_e76ea3)
        } else {
            // Resource id 0 removes the background instead of setting one.
            helper?.setBackgroundRes(R.id.item_sticker_layout,0)
        }
        if (TextUtils.isEmpty(item?.thumbnail)) {
            helper?.setImageResource(R.id.item_sticker_iv, R.drawable.room_filter)
        } else {
            ImageHelper.loadDefault(helper?.getView<ImageView>(R.id.item_sticker_iv),item?.thumbnail)
        }
        // Only NORMAL_STATE takes the first branch; any other state, or a null item, takes the
        // second.
        if (item?.state == StickerState.NORMAL_STATE) {
            helper?.setGone(R.id.item_sticker_download, true)
        } else {
            helper?.setGone(R.id.item_sticker_download, false)
        }
    }


}
