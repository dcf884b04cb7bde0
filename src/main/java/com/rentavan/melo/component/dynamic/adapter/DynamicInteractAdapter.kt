/*
 * Binds a list of strings, but ignores each string and shows the row's position number instead.
 * Row backgrounds alternate between two oval drawables.
 */
package com.rentavan.melo.component.dynamic.adapter

import android.widget.TextView
import com.rentavan.melo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DynamicInteractAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(0) {
    override fun convert(helper: BaseViewHolder, data: String?) {
        helper.setText(R.id.item_interact_avatar, "" + helper.layoutPosition)
        // Even positions (0, 2, 4) get the 333333 oval, and odd positions get the red oval.
        if (helper.layoutPosition % 2 == 0) {
            helper.getView<TextView>(R.id.item_interact_avatar).setBackgroundResource(R.drawable
                    .shape_oval_333333)
        } else {
            helper.getView<TextView>(R.id.item_interact_avatar).setBackgroundResource(R.drawable
                    .shape_oval_red_bg)
        }
    }
}
