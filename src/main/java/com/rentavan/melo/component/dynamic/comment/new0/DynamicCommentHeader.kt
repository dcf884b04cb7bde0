/*
 * Builds a header view that renders one dynamic at the top of a comment list through DynamicAction
 * and DynamicViewHolder. Taps on the message area are forwarded to a callback supplied by the
 * caller. attachToParent inserts the view and binds the data, while bindDynamic rebinds without
 * inserting. loadDetail refetches the same dynamic and rebinds it in place, so it needs a dynamic
 * and holder set by one of those calls first. setCommentNum only updates the count label.
 */
package com.rentavan.melo.component.dynamic.comment.new0

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import databinding.LayoutCommentHeaderDynamicLayoutBinding
import adapter.DynamicAction
import com.rentavan.melo.R
import com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity.DynamicViewHolder
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.rentavan.melo.data.bean.http.dynamic.DynamicDetailResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import network.HttpClient
import api.ApiUrls
import util.CommonUtils

class DynamicCommentHeader(context: Context) {

    /**
     * When null, taps on the message area do nothing.
     */
    private var commentCallback: (() -> Unit)? = null
    /**
     * It is inflated without a parent, so its layout params come from attachToParent.
     */
    private val headerView: View =
        LayoutInflater.from(context).inflate(R.layout.layout_comment_header_dynamic_layout, null, false)
    private val binding = LayoutCommentHeaderDynamicLayoutBinding.bind(headerView)
    private var dynamic: Dynamic? = null
    private var itemAdapter: DynamicAction? = null
    private var viewHolder: DynamicViewHolder? = null
    /**
     * Call this once: adding the same view again throws, because it already has a parent.
     */
    fun attachToParent(parent: ViewGroup, dynamicData: Dynamic?) {
        dynamic = dynamicData
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Index 0 places the header above the parent's existing children.
        parent.addView(headerView, 0, layoutParams)
        // With null data the header is added empty, with no adapter or holder, and loadDetail then
        // sends no request.
        dynamicData?.apply {
            val adapter = DynamicAction()
            itemAdapter = adapter
            adapter.setOnMsgClickListener { v -> onHeaderClick(v) }
            adapter.setType(103)
            adapter.setShowDivider(false)
            viewHolder = DynamicViewHolder(headerView)
            viewHolder!!.bind(this)
            viewHolder!!.setItemType(this.getItemType())
            adapter.bind( viewHolder!!, this)
        }
    }

    private fun onHeaderClick(v: View) {
        when (v.id) {
            R.id.dynamic_list_item_msg_parent -> {
                commentCallback?.invoke()
            }
        }
    }

    fun loadDetail() {
        val map = CommonUtils.getBaseParams()
        // With no dynamic stored, no request is made.
        dynamic?.apply {
            map["dynamic_id"] = dynamic_id
            HttpClient.request(
                ApiUrls.getUrl(ApiUrls.DYNAMIC_DETAIL),
                RequestParams(map),
                object : JSONHttpResponseHandler<DynamicDetailResponse?>(
                    DynamicDetailResponse::class.java
                ) {
                    override fun onSuccess(httpBaseResponse: HttpBaseResponse) {
                        val detail = (httpBaseResponse as DynamicDetailResponse)
                        val dynamicData = detail.data
                        dynamicData?.apply {
                            dynamic = this
                            // A null holder means the fetched dynamic is stored but not shown.
                            // Adapter and holder are always assigned together, so itemAdapter is
                            // set whenever a holder exists.
                            viewHolder?.let { holder ->
                                holder.bind(this)
                                itemAdapter!!.bind(holder, this)
                            }

                        }
                    }
                })
        }
    }

    /**
     * The text keeps a trailing space, e.g. 7 gives the comment_all text followed by " (7) ".
     */
    fun setCommentNum(num: Int) {
        binding.commentAllText.text =
            CommonUtils.getString(R.string.comment_all) + " (" + num + ") "
    }

    /**
     * Each call replaces the adapter and holder with new instances but does not store dynamicData,
     * so loadDetail still uses the earlier dynamic.
     */
    fun bindDynamic(dynamicData: Dynamic?) {
        dynamicData?.apply {
            val adapter = DynamicAction()
            itemAdapter = adapter
            adapter.setOnMsgClickListener { v -> onItemClick(v) }
            adapter.setType(103)
            adapter.setShowDivider(false)
            viewHolder = DynamicViewHolder(headerView)
            viewHolder!!.bind(this)
            viewHolder!!.setItemType(this.getItemType())
            adapter.bind( viewHolder!!, this)
        }

    }

    private fun onItemClick(v: View) {
        when (v.id) {
            R.id.dynamic_list_item_msg_parent -> {
                commentCallback?.invoke()
            }
        }
    }

    /**
     * Passing null clears the callback.
     */
    fun setCommentCallback(callback: (() -> Unit)?) {
        commentCallback = callback
    }
}
