/*
 * Fills one room background card from a RoomBgInfo: its name, a cropped preview image, and the
 * selected and locked markers. The card is clipped to rounded corners.
 */
package com.rentavan.melo.component.vlive.ui.dialogs.roombg

import androidx.core.view.isVisible
import app.databinding.ItemRoomBgLayoutBinding
import image.loadPlaceholder
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.http.bean.RoomBgInfoResponse.RoomBgData.RoomBgInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cts.imageloader.ScaleType
import outline.RoundOutlineProvider

class RoomBgAdapter(data: MutableList<RoomBgInfo>) :
    BaseQuickAdapter<RoomBgInfo, BaseViewHolder>(R.layout.item_room_bg_layout, data) {

    override fun convert(helper: BaseViewHolder, item: RoomBgInfo?) {
        val view = ItemRoomBgLayoutBinding.bind(helper.itemView)
        if (item == null) return

        view.apply {
            // Corners are 10dp converted to pixels; clipToOutline makes the preview follow that
            // rounded shape.
            bgLayout.outlineProvider = RoundOutlineProvider(DimenUtils.dpToPx(10f))
            bgLayout.clipToOutline = true

            bgName.text = item.name
            bgPreview.loadPlaceholder(
                item.webp, -1,
                placeholder = R.drawable.ic_placeholder_bg,
                scaleType = ScaleType.CENTER_CROP
            )

            // Only a flag of exactly 1 shows each marker, and any other value hides it. This also
            // clears the markers a recycled row had before.
            selectIcon.isVisible = item.select == 1
            lockView.isVisible = item.lock == 1
        }
    }
}
