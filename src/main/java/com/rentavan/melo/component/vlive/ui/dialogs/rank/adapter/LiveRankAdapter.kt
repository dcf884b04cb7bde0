/*
 * Fills one row of the live ranking list from a ListBean. Each row shows the rank number, avatar
 * with head honor, nickname, formatted score, a sex-and-level badge and an optional noble icon.
 * BaseQuickAdapter calls convert for every row it shows, so each view is set again on every call.
 */
package com.rentavan.melo.component.vlive.ui.dialogs.rank.adapter

import android.view.View
import app.databinding.ItemLiveRankBinding
import app.imageloader.ImageLoaderFacade
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.ui.dialogs.rank.bean.LiveRankResponse.DataBean.ListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils

class LiveRankAdapter protected constructor() :
    BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_live_rank) {
    /**
     * The single text color for the rank, nickname and score; nothing in this class changes it.
     */
    private var rankColorRes = R.color.black_light_333333

    override fun convert(helper: BaseViewHolder, item: ListBean?) {
        val viewBinding = ItemLiveRankBinding.bind(helper.itemView)
        if (item == null) {
            return
        }
        viewBinding.apply {
            rank.text = item.rank.toString()
            rank.setTextColor(CommonUtils.getColor(rank.context, rankColorRes))

            // 头像
            ImageLoaderFacade().load(appface, item.appface, null, R.drawable.ic_placeholder_circle_bg)
            headerView?.showHeadHonor(item.appface, "" + item.head_honor_id)
            // 昵称
            nickname.text = item.nickname
            nickname.setTextColor(CommonUtils.getColor(rank.context, rankColorRes))
            // 分数
            score.text = item.score_format
            score.setTextColor(CommonUtils.getColor(rank.context, rankColorRes))
            CommonUtils.setSexAndLevel(sexLevel, item.sex.toInt(), item.level.toInt())

            // 显示贵族图标
            val nobleInfo = item.noble_info
            // A missing noble_info or noble_type_id counts as 0, so only a type above 0, such as
            // 3, shows the icon. The else branch hides the icon again on a recycled row.
            if (nobleInfo != null && (nobleInfo.noble_type_id ?: 0) > 0) {
                nobleIcon.visibility = View.VISIBLE
                CommonUtils.setNobleIcon(nobleIcon, nobleInfo.noble_type_id ?: 0)
            } else {
                nobleIcon.visibility = View.GONE
            }
        }
    }

}
