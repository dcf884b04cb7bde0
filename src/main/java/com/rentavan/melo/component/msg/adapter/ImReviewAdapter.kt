/*
 * Binds each VectorBean to a row whose tv_content is forced back to the unselected grey look on
 * every bind before its val text is set.
 */
package com.rentavan.melo.component.msg.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.init.VectorBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImReviewAdapter(layoutResId: Int, data: MutableList<VectorBean>) :
    BaseQuickAdapter<VectorBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: VectorBean?) {
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        tvContent.isSelected = false
        tvContent.setTextColor(ContextCompat.getColor(tvContent.context, R.color.color_c3c3c3))
        tvContent.setBackgroundResource(R.drawable.shape_im_review_no_select)
        // A null item sets null text, which a TextView shows as empty.
        tvContent.text = item?.`val`
    }

}
