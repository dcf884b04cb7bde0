/*
 * Renders an assistant-style chat message from a LittleHelperMesAttachment in three parts: body
 * text with clickable ranges, an optional top image and an optional list of bottom links. bindData
 * reads the attachment and fills each part, hiding any part whose data is missing. Each clickable
 * element passes its uri_type and uri_param to UriRouter, and text spans and bottom rows also log
 * the jump through JumpReporter. The view fields look themselves up from rootView on first use, so
 * bindData must run only after the base class has set rootView.
 */
package com.rentavan.melo.component.msg.session.viewholder

import android.graphics.Color
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityTracker
import com.rentavan.melo.component.common.DensityUtils
import com.rentavan.melo.component.msg.session.extension.LittleHelperMesAttachment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.other.view.SpanBuilder
import com.cts.imageloader.CacheType
import com.cts.imageloader.ScaleType
import stat.JumpReporter
import span.ColorClickSpan
import click.SafeClickListener
import router.UriRouter
import image.ImageLoadHelper
import holder.MsgViewHolderBase
import java.lang.ref.WeakReference

/**
 * Shows no avatar and uses a transparent background, so the layout draws its own card.
 */
class MsgViewHolderLittleHelper : MsgViewHolderBase() {

    override fun getLayoutId(): Int {
        return R.layout.item_little_helper
    }

    override fun getBackgroundResId(): Int {
        return R.drawable.shape_trans_bg
    }

    override fun showsAvatar(): Boolean {
        return false
    }

    // item_helper_title item_helper_img item_helper_rv
    private val contentTv by lazy { rootView.findViewById<TextView>(R.id.item_helper_title) }
    private val topIv by lazy { rootView.findViewById<ImageView>(R.id.item_helper_img) }
    private val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.item_helper_rv) }
    /**
     * The divider is shown or hidden together with the bottom list, in both branches of bindData.
     */
    private val divider by lazy { rootView.findViewById<View>(R.id.item_line) }

    override fun bindData() {
        // The cast throws ClassCastException if this holder is bound to a message with another
        // attachment type.
        val attachment = message.attachment as LittleHelperMesAttachment

        // 文字
        val content1 = attachment.content
        if (!content1.isNullOrEmpty()) {
            val jumpBeans =
                attachment.jump_data?.content_jump_list ?: arrayListOf()
            bindContent(content1, jumpBeans)
        } else {
            // The text is cleared explicitly because the view may still show text from an earlier
            // bind.
            contentTv.text = ""
        }
        // 顶部图片
        val imgEntity = attachment.img_data
        if (imgEntity != null) {
            // img_data can be present with a blank url, and that case also hides the image.
            if (attachment.img_data?.url.isNullOrBlank()) {
                topIv.visibility = View.GONE
            } else {
                topIv.visibility = View.VISIBLE
                ImageLoadHelper.getInstance().load(
                    topIv, attachment.img_data?.url, DensityUtils.dpToPx(7f), null,
                    R.drawable.common_placeholder_rec_cor8,
                    R.drawable.common_placeholder_rec_cor8,
                    CacheType.LOCAL2MEMORY,
                    ScaleType.CENTER_CROP,
                    0
                )
                if (!attachment.img_data?.uri_type.isNullOrBlank()) {
                    topIv.setOnClickListener(SafeClickListener {
                        openTopImage(attachment, it)
                    })
                } else {
                    // Removing the listener stops a reused view from keeping a jump from a
                    // previous message.
                    topIv.setOnClickListener(null)
                }
            }
        } else {
            topIv.visibility = View.GONE
        }
        // 列表底部跳转
        val jumpData = attachment.jump_data
        // A null jump_data and an empty bottom_jump_list both hide the list and the divider.
        if (jumpData?.bottom_jump_list.isNullOrEmpty()) {
            divider.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            val list = jumpData?.bottom_jump_list ?: arrayListOf()
            showBottomJumps(list)
        }
    }


    override fun onUnbind() {

    }

    /**
     * Routes from ActivityTracker's top activity rather than this holder's activity, and makes no
     * JumpReporter call, unlike the other two jump paths.
     */
    private fun openTopImage(attachment: LittleHelperMesAttachment, view: View) {
        // 打开跳转activity
        UriRouter.open(
            WeakReference(ActivityTracker.getTopActivity()),
            attachment.img_data?.uri_type,
            attachment.img_data?.uri_param
        )
    }

    private fun showBottomJumps(list: List<LittleHelperMesAttachment.JumpBean>) {
        // A new layout manager and adapter are created on every bind, replacing the previous ones.
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = Adapter(list)
        recyclerView.adapter = adapter
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { quickAdapter, view, position ->
            val bean = quickAdapter.getItem(position) as LittleHelperMesAttachment.JumpBean
            // Only item_layout is registered as a child click target in Adapter.convert, so this
            // is the only id that arrives here.
            if (view.id == R.id.item_layout) {
                // 打开跳转activity
                UriRouter.open(
                    WeakReference(activity),
                    bean.uri_type,
                    bean.uri_param
                )
                JumpReporter.report(bean.uri_type, bean.uri_param)

            }
        }
    }

    private fun bindContent(content: String, list: List<LittleHelperMesAttachment.JumpBean>) {
        val spanBuilder = SpanBuilder(activity)
        spanBuilder.append(content)
        // LinkMovementMethod lets the TextView pass touches on click spans to their onClick.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        val contentLength = spanBuilder.spannable().length
        // Ranges are end-exclusive and must lie inside the text. For example, with "Hello world"
        // (length 11), 6..11 is kept and 6..12 is dropped. Because of these checks, the ?: 0
        // fallbacks below are never used.
        list.filter { it.index_start != null && it.index_end != null && it.index_start!! >= 0 && it.index_end!! > 0 }
            .filter { it.index_start!! < it.index_end!! && it.index_end!! <= contentLength }
            .filter { !it.uri_type.isNullOrBlank() }
            .forEach { jump ->
                spanBuilder.spannable().apply {
                    setSpan(
                        UriClickSpan(
                            jump,
                            android.graphics.Color.parseColor(jump.color ?: "#3584FA")
                        ), jump.index_start ?: 0, jump.index_end ?: 0,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        contentTv.text = spanBuilder.spannable()
    }

    /**
     * A nested class, not inner, so it holds only the bean and not the view holder. This is why it
     * routes from the top activity.
     */
    class UriClickSpan(private val bean: LittleHelperMesAttachment.JumpBean, color: Int) :
        ColorClickSpan(color) {
        override fun onClick(widget: View) {
            UriRouter.open(
                WeakReference(ActivityTracker.getTopActivity()),
                bean.uri_type,
                bean.uri_param
            )
            JumpReporter.report(bean.uri_type, bean.uri_param)
        }
    }

    /**
     * Declared inner so the holder's click handler in showBottomJumps can reach this adapter's
     * items through getItem.
     */
    inner class Adapter(model: List<LittleHelperMesAttachment.JumpBean>) :
        BaseQuickAdapter<LittleHelperMesAttachment.JumpBean, BaseViewHolder>(
            R.layout.item_little_helper_t,
            model
        ) {
        override fun convert(helper: BaseViewHolder, model: LittleHelperMesAttachment.JumpBean) {
            // A null content shows as an empty row rather than the text "null".
            helper.getView<TextView>(R.id.item_tv).text = model.content ?: ""
            helper.getView<TextView>(R.id.item_tv)
                .setTextColor(android.graphics.Color.parseColor(model.color ?: "#3584FA"))
            helper.addOnClickListener(R.id.item_layout)
        }
    }
}
