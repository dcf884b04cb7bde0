/*
 * List adapter that puts each quick comment's message into the single text view of a fixed row
 * layout. The items come from the list given at construction.
 */
package com.rentavan.melo.component.dynamic.comment.adapter

import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.QuickCommentInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QuickCommentAdapter(data: List<QuickCommentInfo>) :
        BaseQuickAdapter<QuickCommentInfo, BaseViewHolder>(R.layout.item_quick_comment_layout, data) {
    override fun convert(helper: BaseViewHolder, item: QuickCommentInfo) {
        helper.getView<TextView>(R.id.tv_text).text = item.msg
    }


}
