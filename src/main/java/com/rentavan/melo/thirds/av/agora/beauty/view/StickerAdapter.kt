/*
 * Adapter for sticker items with one highlighted row, drawn as a stroked rectangle behind the
 * cell. Thumbnails load with 6dp rounded corners, or a placeholder when empty. A download marker's
 * visibility follows whether each item's state is NORMAL_STATE. selectByCachePath turns a stored
 * cache path back into the highlighted index.
 */
package com.rentavan.melo.thirds.av.agora.beauty.view

import android.text.TextUtils
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickBean
import com.rentavan.melo.thirds.av.agora.beauty.bean.StickerState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import imageext.loadRoundCorner

class StickerAdapter(list: List<StickBean>) :
    BaseQuickAdapter<StickBean, BaseViewHolder>(R.layout.item_sticker_layout, list) {
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder?, item: StickBean?) {
        if (null != helper && helper.adapterPosition == selectedPosition) {
            helper.setBackgroundRes(
                R.id.item_sticker_layout,
                R.drawable.shape_rect_6_storke_2_e76ea3
            )
        } else {
            // Resource id 0 removes the background, clearing a highlight left by a recycled view.
            helper?.setBackgroundRes(R.id.item_sticker_layout, 0)
        }

        if (TextUtils.isEmpty(item?.thumbnail)) {
            helper?.setImageResource(R.id.item_sticker_iv, R.drawable.ic_beauty_make_hold_bg)
        } else {
            val image = helper?.getView<ImageView>(R.id.item_sticker_iv)
            if (image != null) {
                // The 6dp radius is converted to pixels so corners look the same at every screen
                // density.
                image.loadRoundCorner(item?.thumbnail, DimenUtils.dpToPx(6f))
            }
        }
        // Both branches are needed because views are recycled: each bind must set the marker state
        // again.
        if (item?.state == StickerState.NORMAL_STATE) {
            helper?.setGone(R.id.item_sticker_download, true)
        } else {
            helper?.setGone(R.id.item_sticker_download, false)
        }
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged();
    }


    // Selects the first item whose cache path contains [path]; an empty path selects the first item
    fun selectByCachePath(path: String?) {
        if (TextUtils.isEmpty(path)) {
            setSelectedPosition(0)
            return
        }
        // Matches by substring, taking the first item whose cachePath contains path.
        val selected = data.firstOrNull { it.cachePath.contains(path!!) }
        // No match gives index -1, so no row is highlighted.
        setSelectedPosition(data.indexOf(selected))
    }
}
