/*
 * Adapter listing style groups, binding each group's img as a circular image and its group_name as
 * the label, with no selection state unlike the child adapter.
 */
package com.rentavan.melo.thirds.av.agora.beauty.view

import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleParentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.imageloader.ImageLoaderFacade

class StyleParentAdapter(list: List<StyleParentBean>) :
    BaseQuickAdapter<StyleParentBean, BaseViewHolder>(R.layout.item_beauty_common_layout, list) {
    override fun convert(helper: BaseViewHolder, item: StyleParentBean) {
        // The same item layout as the child list is reused, so both lists share the image and text
        // view ids.
        ImageLoaderFacade().loadCircleDefaults(helper.getView(R.id.item_beauty_common_iv) as ImageView,
                item.img)
        helper.setText(R.id.item_beauty_common_tv, item.group_name)
    }
}
