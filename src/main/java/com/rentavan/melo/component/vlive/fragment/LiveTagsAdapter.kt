package com.rentavan.melo.component.vlive.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.live.LiveListBean

/**
 * The tag strip (the tabs) of the live list: each tag's title, the selected one (selected 1)
 * marked. firstSelected is the position marked while no tag of the data says it is selected.
 */
class LiveTagsAdapter(private val firstSelected: Int, data: List<LiveListBean.TagsBean>?) :
    BaseQuickAdapter<LiveListBean.TagsBean, BaseViewHolder>(R.layout.item_live_tag, data) {

    override fun convert(helper: BaseViewHolder, item: LiveListBean.TagsBean) {
        val noneSelected = data.none { it.selected == 1 }
        helper.setText(R.id.live_tag_title, item.title.orEmpty())
        helper.itemView.isSelected = item.selected == 1 ||
            (noneSelected && helper.adapterPosition - headerLayoutCount == firstSelected)
    }
}
