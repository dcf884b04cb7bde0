/*
 * Binds each SearchResult row: passes appface to ImageHelper.loadCircle, shows the nickname with
 * any non-blank remark in parentheses, and colours the first match of the stored keyword in
 * main_color, reading the keyword afresh on every convert call.
 */
package com.rentavan.melo.component.msg.newmsg.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.msg.SearchResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import util.ImageHelper

class SearchResultAdapter(list: List<SearchResult>) :
    BaseQuickAdapter<SearchResult, BaseViewHolder>(R.layout.item_home_msg_search_result, list) {
    private var keyword: String? = null

    override fun convert(helper: BaseViewHolder, item: SearchResult) {
        val head = helper.getView<ImageView>(R.id.item_home_msg_search_head)
        ImageHelper.loadCircle(head, item.appface)
        val nickName = item.nickname
        val remark = item.remarkNickName
        // For nickname Anna and remark Boss the row reads Anna(Boss); a null or blank remark
        // leaves the nickname alone.
        val nickNameShow = if (remark.isNullOrBlank()) {
            nickName.toString()
        } else {
            "$nickName($remark)"
        }
        helper.setText(R.id.item_home_msg_search_nickname, nickNameShow)
        // 高亮昵称中匹配的关键字
        if (!keyword.isNullOrBlank()) {
            // The search is case-sensitive and stops at the first hit: keyword Boss in Anna(Boss)
            // gives index 5, so the span covers 5 to 9.
            val index = nickNameShow.indexOf(keyword!!, 0, false)
            if (index != -1) {
                val ss = SpannableStringBuilder(nickNameShow)
                val span = ForegroundColorSpan(mContext.resources.getColor(R.color.main_color))
                ss.setSpan(span, index, index + keyword!!.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                helper.setText(R.id.item_home_msg_search_nickname, ss)
            }
        }
    }

    /**
     * Only stores the value; rows already bound keep their old highlight until convert runs for
     * them again.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }
}
