/*
 * Renders an in-chat review card in which the user picks one of three ratings, optionally toggles
 * tags taken from the app config, and submits them with a POST request. initViewBinding binds the
 * layout first. bindContentView then resets per-message state, builds the tag adapter and wires
 * every click listener. The rating buttons write score, repaint the icons through
 * updateRatingIcons and fill the tag list through showLabels; the submit button sends score,
 * session id, comment_type and the selected tag keys. On success it stores an isReviewed flag in
 * the message's local extension and persists it, and refreshReviewedState then switches the card
 * to its reviewed panel.
 */
package com.rentavan.melo.thirds.nim.business.session.viewholder

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import api.ApiUrls

import app.databinding.ImMsgReviewBinding

import com.rentavan.melo.R
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.msg.adapter.ImReviewAdapter
import com.rentavan.melo.component.msg.session.extension.ReviewAttachment
import com.rentavan.melo.data.bean.http.init.VectorBean
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.mt.http.bean.HttpBaseResponse
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService

import click.ClickListenerWrapper

import http.RequestExtras

import java.util.ArrayList
import java.util.HashMap

import util.CommonUtils

import log.AppLog

/**
 * Holds the rating, tag selection and label list as holder fields, so they survive a rebind of the
 * same message and are cleared only when a different message arrives.
 */
class MsgViewHolderReviewNew(view: View) : MsgViewHolderBaseNew(view) {
    /**
     * Null when binding failed; every method checks it before touching views.
     */
    private var binding: ImMsgReviewBinding? = null
    private var adapter: ImReviewAdapter? = null
    /**
     * The list currently given to the adapter; click positions index into it, so it must be
     * replaced together with the adapter data, as showLabels does.
     */
    private var labels: MutableList<VectorBean> = ArrayList()
    /**
     * Keys of the toggled tags in toggle order; these become the comma-joined "rate" parameter on
     * submit.
     */
    private val selectedIds: MutableList<Int> = ArrayList()
    /**
     * -1 means no rating chosen yet; the three buttons set 1, 3 or 5, and that value is sent
     * as-is.
     */
    private var score = -1
    /**
     * Uuid of the last message bound here, used to tell a rebind of the same message from a
     * recycled holder showing a new one.
     */
    private var boundUuid: String? = null

    override fun getContentLayoutId(): Int {
        return R.layout.im_msg_review
    }

    /**
     * 重写此方法以通过ViewBinding绑定内容视图
     */
    override fun initViewBinding(contentView: View) {
        // On any failure binding stays null, and bindContentView then hides the whole item instead
        // of crashing.
        try {
            binding = ImMsgReviewBinding.bind(contentView) // 将传递进来的contentView绑定到binding实例
        } catch (e: ClassCastException) {
            AppLog.e("ViewBindingError", "ClassCastException binding ImMsgReviewBinding to ${contentView::class.java.simpleName}.", e)
            binding = null
        } catch (e: Exception) {
            AppLog.e("ViewBindingError", "Error binding ImMsgReviewBinding to ${contentView::class.java.simpleName}.", e)
            binding = null
        }
    }

    override fun bindContentView() {
        if (binding != null) {
            // When a recycled holder receives a different message, the rating and tags are wiped;
            // when the same uuid rebinds, the user's half-finished choice is kept.
            if (boundUuid != message.uuid) {
                boundUuid = message.uuid
                score = -1
                selectedIds.clear()
                binding!!.imMsgReviewLabels.visibility = View.GONE
                binding!!.imMsgReviewBt.visibility = View.GONE
                // 0 matches no rating case, so all three icons are drawn unselected.
                updateRatingIcons(0)
            }
            refreshReviewedState() // 初始化评价状态
            // A fresh adapter with an empty list is built on every bind; showLabels fills it once
            // a rating is known.
            adapter = ImReviewAdapter(R.layout.item_im_review_label, ArrayList()).apply {
                setOnItemClickListener { adapter, view, position ->
                    val tv = view as TextView

                    // Selection is kept on the TextView's isSelected flag, and the matching key is
                    // added to or removed from selectedIds in step with it.
                    if (tv.isSelected.not()) {
                        tv.isSelected = true
                        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.text_primary))
                        tv.setBackgroundResource(R.drawable.shape_im_review_select)
                        selectedIds.add(labels[position].key)
                    } else {
                        tv.isSelected = false
                        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.color_c3c3c3))
                        tv.setBackgroundResource(R.drawable.shape_im_review_no_select)
                        selectedIds.remove(labels[position].key)
                    }
                }
            }
            binding!!.imMsgReviewLabels.setAdapter(adapter)
            binding!!.imMsgReviewLabels.setHasFixedSize(true)
            binding!!.imMsgReviewLabels.setLayoutManager(GridLayoutManager(getContentView().context, 2))

            // Only a rebind of the same message reaches here with a rating. Score 1 restores the
            // negative tags, while 3 or 5 restore the positive tags.
            if (score > 0) {
                showLabels(if (score == 1) 1 else 0)
            }

            binding!!.imMsgReviewBad.setOnClickListener(ClickListenerWrapper {
                // Moving into or out of the bad rating clears the tags because the tag list
                // changes. Pressing bad again, or switching between 3 and 5, keeps the selection,
                // since the same list stays in use.
                if (score != 1) selectedIds.clear()
                score = 1
                updateRatingIcons(1)
                showLabels(1)
            })

            binding!!.imMsgReviewNormal.setOnClickListener(ClickListenerWrapper {
                if (score == 1) selectedIds.clear()
                score = 3
                updateRatingIcons(2)
                showLabels(0)
            })

            binding!!.imMsgReviewGood.setOnClickListener(ClickListenerWrapper {
                if (score == 1) selectedIds.clear()
                score = 5
                updateRatingIcons(3)
                showLabels(0)
            })

            // Hides the panel and deletes this message from local chat history.
            binding!!.imMsgReviewClose.setOnClickListener(ClickListenerWrapper {
                binding!!.imMsgReviewPanel.visibility = View.GONE
                NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
            })

            binding!!.imMsgReviewBt.setOnClickListener(ClickListenerWrapper {
                // The request runs in a coroutine scope tied to the submit button view.
                binding!!.imMsgReviewBt.scopeNetLife {
                    val r_url = ApiUrls.getAPIUrl(ApiUrls.IM_REVIEW_SUBMIT)
                    val tmpRes = Post<HttpBaseResponse>(r_url) {
                        setConverter(RequestExtras())
                        param("tuid", message.sessionId.toString())
                        param("score", score.toString())
                        // The attachment must be a ReviewAttachment; otherwise the cast throws.
                        val attachment2 = message.attachment as ReviewAttachment
                        param("comment_type", attachment2.comment_type.toString())
                        // The rate parameter is omitted when no tag is selected. For example, keys
                        // 3 and 7 are joined as "3,7," and the trailing comma is cut, giving
                        // "3,7".
                        if (selectedIds.size > 0) {
                            val sb = StringBuilder()
                            for (i in selectedIds) {
                                sb.append(i).append(",")
                            }
                            val codes = if (sb.toString().isEmpty()) "" else sb.substring(0, sb.length - 1)
                            param("rate", codes.toString())
                        }
                    }.await()
                    // A result of 1 counts as success. The new map replaces the whole local
                    // extension, so any other keys it held are dropped.
                    if (tmpRes.result == 1) {
                        val map = HashMap<String, Any>()
                        map["isReviewed"] = "1" // 标记为已评价
                        message.localExtension = map
                        // 更新数据库中的扩展字段
                        NIMClient.getService(MsgService::class.java).updateIMMessage(message)
                        // Switches the card to the reviewed panel right away, without waiting for
                        // a rebind.
                        refreshReviewedState()
                    } else {
                        // On failure the server message is shown, or an empty toast if it is null.
                        CommonUtils.showToast(tmpRes.msg ?: "")
                    }
                }
            })
        } else {
            AppLog.e("ViewBindingError", "mbinding is null in bindContentView for MsgViewHolderReviewNew, cannot bind content.")
            // Hides the entire item because no content views are available.
            itemView.visibility = View.GONE
        }
    }

    /**
     * The parameter shadows the score field: 1 selects the negative tag list and any other value
     * the positive one. If the config is null, the tag grid and button are still shown, but labels
     * and the adapter keep their old data.
     */
    private fun showLabels(score: Int) {
        if (binding != null) {
            binding!!.imMsgReviewLabels.visibility = View.VISIBLE
            binding!!.imMsgReviewBt.visibility = View.VISIBLE
        }
        val config = AppConfigManager.getInstance().initSyncBean.realtime_comment
        config?.let {
            labels = if (score == 1) it.im_negative ?: ArrayList() else it.im_positive ?: ArrayList()
            adapter?.replaceData(labels)
        }
    }

    /**
     * 更新评分图标
     * @param type 1:差评 2:一般 3:好评
     */
    private fun updateRatingIcons(type: Int) {
        // The type values map from the rating as 1→1, 3→2 and 5→3. Every other value, including 0,
        // draws all three icons unselected with gray text.
        if (binding != null) {
            when (type) {
                1 -> {
                    binding!!.imMsgReviewBadIcon.setImageResource(R.drawable.ic_img_review_bad_sel)
                    binding!!.imMsgReviewBadText.setTextColor(CommonUtils.getColor(R.color.text_primary))
                    binding!!.imMsgReviewNormalIcon.setImageResource(R.drawable.ic_img_review_normal)
                    binding!!.imMsgReviewNormalText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                    binding!!.imMsgReviewGoodIcon.setImageResource(R.drawable.ic_img_review_good)
                    binding!!.imMsgReviewGoodText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                }

                2 -> {
                    binding!!.imMsgReviewBadIcon.setImageResource(R.drawable.ic_img_review_bad)
                    binding!!.imMsgReviewBadText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                    binding!!.imMsgReviewNormalIcon.setImageResource(R.drawable.ic_img_review_normal_sel)
                    binding!!.imMsgReviewNormalText.setTextColor(CommonUtils.getColor(R.color.text_primary))
                    binding!!.imMsgReviewGoodIcon.setImageResource(R.drawable.ic_img_review_good)
                    binding!!.imMsgReviewGoodText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                }

                3 -> {
                    binding!!.imMsgReviewBadIcon.setImageResource(R.drawable.ic_img_review_bad)
                    binding!!.imMsgReviewBadText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                    binding!!.imMsgReviewNormalIcon.setImageResource(R.drawable.ic_img_review_normal)
                    binding!!.imMsgReviewNormalText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                    binding!!.imMsgReviewGoodIcon.setImageResource(R.drawable.ic_img_review_good_sel)
                    binding!!.imMsgReviewGoodText.setTextColor(CommonUtils.getColor(R.color.text_primary))
                }

                else -> {
                    binding!!.imMsgReviewBadIcon.setImageResource(R.drawable.ic_img_review_bad)
                    binding!!.imMsgReviewBadText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                    binding!!.imMsgReviewNormalIcon.setImageResource(R.drawable.ic_img_review_normal)
                    binding!!.imMsgReviewNormalText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                    binding!!.imMsgReviewGoodIcon.setImageResource(R.drawable.ic_img_review_good)
                    binding!!.imMsgReviewGoodText.setTextColor(CommonUtils.getColor(R.color.text_gray_dark))
                }
            }
        }
    }

    /**
     * Runs on every bind and after a successful submit. The card counts as reviewed only when
     * isReviewed holds exactly the string "1".
     */
    private fun refreshReviewedState() {
        if (binding != null) {
            // 获取本地扩展字段
            val localExtension = message.localExtension
            if (localExtension != null && localExtension.containsKey("isReviewed") && localExtension["isReviewed"] == "1") {
                binding!!.imMsgReviewUnreviewed.visibility = View.GONE
                binding!!.imMsgReviewReviewed.visibility = View.VISIBLE
            } else {
                binding!!.imMsgReviewUnreviewed.visibility = View.VISIBLE
                binding!!.imMsgReviewReviewed.visibility = View.GONE
            }
        }
    }

    /**
     * The card is centered, shows no avatar, and keeps long-press handling enabled.
     */
    override fun isCenterContent(): Boolean {
        return true
    }

    override fun showHead(): Boolean {
        return false
    }

    override fun isLongClickDisabled(): Boolean {
        return false
    }
}
