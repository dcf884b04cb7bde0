/*
 * Binds each StartPhoto to an item_start_photo row: the thumbnail with 8dp rounded corners, a play
 * icon only when the type is "video", and one of two selection markers.
 */
package com.rentavan.melo.component.find.star.meet

import android.view.View
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.http.DiscoverMatchResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import image.display

class StartPhotoAdapter(data: List<DiscoverMatchResponse.DiscoverData.StartPhoto>) : BaseQuickAdapter<DiscoverMatchResponse.DiscoverData.StartPhoto, BaseViewHolder>(R.layout.item_start_photo, data) {
    override fun convert(helper: BaseViewHolder, item: DiscoverMatchResponse.DiscoverData.StartPhoto) {
        helper.getView<ImageView>(R.id.iv_photo)!!.display(item.thumbnail, DimenUtils.dp(8f))
        helper.getView<ImageView>(R.id.iv_play).visibility = if ("video" == item.type) View.VISIBLE else View.GONE
        // Only select == 1 counts as selected, and any other value shows the unselected marker.
        // Both branches set both views because recycled rows keep the previous item's visibility.
        if (item.select == 1) {
            helper.getView<ImageView>(R.id.iv_sel).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.iv_unsel).visibility = View.GONE
        } else {
            helper.getView<ImageView>(R.id.iv_sel).visibility = View.GONE
            helper.getView<ImageView>(R.id.iv_unsel).visibility = View.VISIBLE
        }
    }
}
