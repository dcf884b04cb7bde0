/*
 * Adapter for the style items within one group, with one highlighted row shown by a ring
 * background and primary text colour. The thumbnail string doubles as a marker: "none" shows a
 * placeholder, "back" shows a back icon, and any other value is loaded as a circular image. A
 * "back" row is never highlighted even when it sits at the selected position. getSelectedPosition
 * and selectByCachePath let callers read the selection or restore it from a stored cache path.
 */
package com.rentavan.melo.thirds.av.agora.beauty.view

import android.text.TextUtils
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.imageloader.ImageLoaderFacade
import util.CommonUtils

class StyleChildAdapter(list: List<StyleBean>) :
    BaseQuickAdapter<StyleBean, BaseViewHolder>(R.layout.item_beauty_common_layout, list) {
    private var selectedPosition = 0
    override fun convert(helper: BaseViewHolder, item: StyleBean) {
        val view = helper.getView<ImageView>(R.id.item_beauty_common_iv)
        // Excluding "back" keeps the back entry plain when its index equals selectedPosition, such
        // as the default 0.
        if (helper.adapterPosition == selectedPosition && "back" != item.thumbnail) {
            view?.setBackgroundResource(R.drawable.shape_oval_ff77ad_2)
            helper.setTextColor(R.id.item_beauty_common_tv, CommonUtils.getColor(R.color.colorPrimary))
        } else {
            view?.setBackgroundResource(R.color.transparent)
            helper.setTextColor(R.id.item_beauty_common_tv, CommonUtils.getColor(R.color.white))
        }


        // The order of checks matters: only values other than both markers reach the circle loader
        // as a real thumbnail.
        if (item.thumbnail == "none") {
            ImageLoaderFacade().loadThumbnailDefaults(helper.getView(R.id.item_beauty_common_iv) as ImageView,
                    R.drawable.ic_beauty_make_hold_bg)
        } else if (item.thumbnail == "back") {
            ImageLoaderFacade().loadThumbnailDefaults(helper.getView(R.id.item_beauty_common_iv) as ImageView,
                    R.drawable.icon_beauty_child_back)
        } else {
            ImageLoaderFacade().loadCircleDefaults(helper.getView(R.id.item_beauty_common_iv) as ImageView,
                item.thumbnail)
        }


        helper.setText(R.id.item_beauty_common_tv, item.name)
    }


    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }


    // Selects the first item whose cache path contains [path]; an empty path selects the first item
    fun selectByCachePath(path: String?) {
        if (TextUtils.isEmpty(path)) {
            setSelectedPosition(0)
            return
        }
        // The first item whose cachePath contains path as a substring is chosen, which can be a
        // "back" or "none" entry if its cachePath matches.
        val selected = data.firstOrNull { it.cachePath.contains(path!!) }
        // No match leaves selectedPosition at -1 and nothing highlighted.
        setSelectedPosition(data.indexOf(selected))
    }
}
