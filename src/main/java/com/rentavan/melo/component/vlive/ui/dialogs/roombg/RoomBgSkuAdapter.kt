/*
 * Fills one duration-and-price option of a room background. It shows the title, number of days
 * with its unit, price and coin icon. A selected state shows a check icon and recolors the days
 * text.
 */
package com.rentavan.melo.component.vlive.ui.dialogs.roombg

import androidx.core.view.isVisible
import app.databinding.ItemRoomBgSkuBinding
import image.loadImage
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.bean.RoomBgInfoResponse.RoomBgData.RoomBgSku
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils

class RoomBgSkuAdapter(data: MutableList<RoomBgSku>) :
   BaseQuickAdapter<RoomBgSku, BaseViewHolder>(R.layout.item_room_bg_sku_layout, data) {


    override fun convert(helper: BaseViewHolder, item: RoomBgSku?) {
        val view = ItemRoomBgSkuBinding.bind(helper.itemView)
        view.apply {

            title.text = item?.title
            dayNum.text = item?.day_num.toString()
            dayUnit.text = item?.day_unit
            price.text = item?.price.toString()
            // The check icon and the text colors below read the same select flag, so they always
            // agree.
            selectIcon.isVisible = item?.select == 1
            ivCoin.loadImage(item?.coin_url)
            // Both branches set the colors so a recycled row that was selected before loses its
            // highlight. A select of 1 gives bittersweet, and any other value gives black_222.
            if (item?.select == 1) {
                dayNum.setTextColor(CommonUtils.getColor(dayNum.context, R.color.bittersweet))
                dayUnit.setTextColor(CommonUtils.getColor(dayNum.context, R.color.bittersweet))
            } else {
                dayNum.setTextColor(CommonUtils.getColor(dayNum.context, R.color.black_222))
                dayUnit.setTextColor(CommonUtils.getColor(dayNum.context, R.color.black_222))
            }
        }

    }
}
