/*
 * Binds each report-reason item to its single text view and styles it as selected or unselected
 * from the item's isClick flag. The item's name is then set as the text.
 */
package com.rentavan.melo.component.my.report

import android.graphics.Typeface
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.ReportResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.CommonUtils

class ReportAdapter(data: List<ReportResponse.ReportContent>) : BaseQuickAdapter<ReportResponse.ReportContent, BaseViewHolder>(R.layout.item_report, data) {
    override fun convert(helper: BaseViewHolder, item: ReportResponse.ReportContent) {
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // Both branches set the background, text color and typeface. This keeps a recycled view
        // from carrying the other state's styling. A change to isClick only shows once the item is
        // bound again.
        if (item.isClick) {
            tvContent.setBackgroundResource(R.drawable.shaper_report_type_bg)
            tvContent.setTextColor(CommonUtils.getColor(tvContent.context, R.color.white))
            tvContent.setTypeface(null, Typeface.BOLD)
        } else {
            tvContent.setBackgroundResource(R.drawable.shaper_report_type_nor_bg)
            tvContent.setTextColor(CommonUtils.getColor(tvContent.context, R.color.black_light_333333))
            tvContent.setTypeface(null, Typeface.NORMAL)
        }
        tvContent.text = item.name
    }
}
