/*
 * Binds HomeMyItem values into item_home_my_head cards. The row whose adapter position is 0 gets
 * one rounded background and every other row gets a second one. Each row also gets an icon loaded
 * from a URL, plus the title and tips text.
 */
package com.rentavan.melo.component.my.adapter

import android.view.View
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.home.HomeMyItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import image.ImageViewExt

class HomeMyHeadAdapter protected constructor() :
    BaseQuickAdapter<HomeMyItem, BaseViewHolder>(R.layout.item_home_my_head) {

    override fun convert(helper: BaseViewHolder?, item: HomeMyItem) {
        helper?.getView<View>(R.id.item_parent)?.apply {
            // The background is set on every bind because recycled views keep the one from their
            // previous position.
            if (helper.adapterPosition == 0) {
                setBackgroundResource(R.drawable.shape_rect_corners_8_ddb58f)
            } else {
                setBackgroundResource(R.drawable.shape_rect_corners_8_a1acdb)
            }
        }
        helper?.getView<View>(R.id.item_icon)?.apply {
            // A null icon URL is passed as an empty string.
            ImageViewExt.loadUrl(this as ImageView?, item.icon ?: "", 0)
        }
        helper?.setText(R.id.item_title, item.title)
        helper?.setText(R.id.item_tip, item.tips)
    }
}
