/*
 * Binds HomeMyItem values into list rows: an icon loaded from a URL, title and tips text, a point
 * view driven by status, a divider, and a selector background applied on each bind.
 */
package com.rentavan.melo.component.my.adapter

import android.view.View
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.home.HomeMyItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import image.ImageViewExt

class HomeMyListAdapter protected constructor() :
    BaseQuickAdapter<HomeMyItem, BaseViewHolder>(0) {

    override fun convert(helper: BaseViewHolder?, item: HomeMyItem) {
        helper?.getView<View>(R.id.item_icon)?.apply {
            ImageViewExt.loadUrl(this as ImageView?, item.icon ?: "", 0)
        }
        helper?.setText(R.id.item_title, item.title)
        helper?.setText(R.id.item_tip, item.tips)
        // The point view's visibility follows whether status equals 1, so it changes when status
        // changes and the row is redrawn.
        helper?.setGone(R.id.item_point, item.status == 1)
        // The constant argument gives the divider the same visibility on every row.
        helper?.setGone(R.id.item_line, true)
        helper?.itemView?.setBackgroundResource(R.drawable.item_selector_white_gray)
    }
}
