package com.rentavan.melo.component.gift.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.live.LiveCfgItem
import com.rentavan.melo.data.bean.live.LiveListBean
import util.ImageHelper

/**
 * The live grid: a room card (type 0: cover, title, host, country and audience) or the tip header
 * above recommended rooms (type 1001), which takes the whole row. columnCount is the grid's
 * number of columns a header spans.
 */
class LiveCfgListAdapter(data: List<LiveCfgItem>, private val columnCount: Int) :
    BaseMultiItemQuickAdapter<LiveCfgItem, BaseViewHolder>(data) {

    init {
        addItemType(TYPE_ROOM, R.layout.item_live_cfg_room)
        addItemType(TYPE_TIP, R.layout.item_live_cfg_tip)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (getItemViewType(position) == TYPE_ROOM) 1 else maxOf(columnCount, manager.spanCount)
        }
    }

    override fun convert(helper: BaseViewHolder, item: LiveCfgItem) {
        when (item.type) {
            TYPE_ROOM -> {
                val room = item.masterData ?: return
                helper.setText(R.id.live_cfg_room_title, room.title.orEmpty())
                helper.setText(R.id.live_cfg_room_name, room.nickname.orEmpty())
                helper.setText(R.id.live_cfg_room_country, room.country.orEmpty())
                helper.setText(R.id.live_cfg_room_online, room.online_num.toString())
                ImageHelper.loadUrlWithPlaceholder(helper.getView(R.id.live_cfg_room_cover), room.appface,
                    R.drawable.live_cfg_room_cover)
            }
            TYPE_TIP -> helper.setText(R.id.live_cfg_tip_text, item.title.orEmpty())
        }
    }

    companion object {
        const val TYPE_ROOM = 0
        const val TYPE_TIP = 1001

        /** The rooms of an answer as grid entries (type 0), in order; null gives none. */
        fun convertList(list: List<LiveListBean.ListBean>?): List<LiveCfgItem> =
            list.orEmpty().map { room ->
                LiveCfgItem().apply {
                    type = TYPE_ROOM
                    title = room.title
                    masterData = room
                }
            }
    }
}
