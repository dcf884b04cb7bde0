/*
 * Renders the picked-media slots. An item with an empty path is the add placeholder, and any other
 * item shows its image in a frame with rounded corners. Taps on the frame, the add button and the
 * delete icon are registered as child clicks, so the code that owns the adapter handles them.
 */
package com.rentavan.melo.component.my.report

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DensityUtils
import com.luck.picture.lib.entity.LocalMedia
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import image.loader.ImageLoader

class ReportImgAdapter(data: List<LocalMedia>) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_report_img, data) {
    override fun convert(helper: BaseViewHolder, media: LocalMedia) {
        helper.run {
            // Registering these views routes their taps to the adapter's child-click listener
            // instead of the row click.
            addOnClickListener(R.id.rl_report_layout)
            addOnClickListener(R.id.iv_img_add)
            addOnClickListener(R.id.iv_delete)
            val ivReport = getView<ImageView>(R.id.iv_report)
            val ivImgAdd = getView<FrameLayout>(R.id.iv_img_add)
            val rlReportLayout = getView<RelativeLayout>(R.id.rl_report_layout)
            // TextUtils.isEmpty treats both a null path and an empty path as the placeholder slot.
            if (TextUtils.isEmpty(media.path)) {
                ivImgAdd.visibility = View.VISIBLE
                rlReportLayout.visibility = View.GONE
                // Resource 0 clears any image left in this view from an earlier bind of a real
                // item.
                ivReport.setImageResource(0)
            } else {
                rlReportLayout.visibility = View.VISIBLE
                ivImgAdd.visibility = View.GONE
                // image with rounded corners of 6dp
                ImageLoader.loadImage(ivReport, media.path, DensityUtils.dp2px(6f))
            }
        }
    }
}
