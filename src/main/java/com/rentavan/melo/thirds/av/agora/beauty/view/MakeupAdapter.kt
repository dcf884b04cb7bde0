/*
 * Adapter for makeup items with one highlighted row, plus a numeric label showing each row's
 * adapter position. Selection is drawn as a ring background and primary text colour; rows with no
 * thumbnail use a placeholder image. getSelectedPosition lets callers read the current index, and
 * selectByCachePath sets it from a stored cache path.
 */
package com.rentavan.melo.thirds.av.agora.beauty.view

import android.text.TextUtils
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils
import util.ImageHelper

class MakeupAdapter(list: List<MakeupsItem>) :
    BaseQuickAdapter<MakeupsItem, BaseViewHolder>(R.layout.item_makeup_layout, list) {
    private var selectedPosition = 0
    override fun convert(helper: BaseViewHolder?, item: MakeupsItem?) {

        val view = helper?.getView<ImageView>(R.id.item_makeup_iv)
        if (null != helper && helper.adapterPosition == selectedPosition) {
            view?.setBackgroundResource(R.drawable.shape_oval_ff77ad_2)
            helper.setTextColor(R.id.item_makeup_tv, CommonUtils.getColor(R.color.colorPrimary))
        } else {
            view?.setBackgroundResource(R.color.transparent)
            helper?.setTextColor(R.id.item_makeup_tv, CommonUtils.getColor(R.color.white))
        }
        if (TextUtils.isEmpty(item?.thumbnail)) {
            view?.setImageResource(R.drawable.ic_beauty_make_hold_bg)
        } else {
            ImageHelper.loadDefault(view, item?.thumbnail)
        }
        helper?.setText(R.id.item_makeup_tv, item?.name)
        // Visibility of the position label is switched on whether the row is past position 0, so
        // the first row is treated apart from the numbered ones.
        helper?.setGone(R.id.item_makeup_position_tv, helper.adapterPosition > 0)
        // The label is the raw adapter position, so the third row shows "2".
        helper?.setText(R.id.item_makeup_position_tv, helper?.adapterPosition.toString())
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
        // The first item whose cachePath contains path as a substring wins, so a short path can
        // match an earlier, longer entry.
        val selected = data.firstOrNull { it.cachePath.contains(path!!) }
        // If nothing matches, indexOf(null) returns -1, which leaves every row unhighlighted while
        // getSelectedPosition reports -1.
        setSelectedPosition(data.indexOf(selected))
    }
}
