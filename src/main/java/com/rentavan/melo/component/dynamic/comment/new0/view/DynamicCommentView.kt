/*
 * Shows a moment's comment rows and lets the user comment on it. initView stores the moment and
 * either fills the list from the comments it carries or fetches the moment's detail, which then
 * replaces the stored moment. Each fill reports the moment's comment count to the callback.
 * showCommentInputPop may be called before initView; it then only records the request, and
 * initView opens the input once the moment is set. Sending takes two rounds through
 * RechargeHelper: imCheck must answer 1 before the message is sent through the NIM message
 * service, and only after that send succeeds does sendMessageKF charge it with the moment's id.
 * Success there clears and closes the input and reloads the comments.
 */
package com.rentavan.melo.component.dynamic.comment.new0.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nim.uikit.business.session.helper.MessageContentHelper
import com.netease.nim.uikit.business.session.helper.RechargeHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.rentavan.melo.data.bean.dynamic.DynamicComment
import com.rentavan.melo.data.bean.http.dynamic.DynamicDetailResponse
import com.zenroro.club.sv.chat.message.MessageCategoryHelper
import com.zenroro.club.sv.common.net.HttpClient
import com.zenroro.club.sv.core.user.UserManager
import com.zenroro.club.sv.dynamic.adapter.DynamicListAdapter
import com.zenroro.club.sv.logic.router.BannerRouter
import image.loader.ImageLoader
import util.CommonUtils

/**
 * A moment's comments and gifts as a list (the rows of the moment's detail page), and an input
 * popup that posts a comment to the moment's author the way the comment page does: the charge is
 * checked, the message sent, then charged naming the moment; the list then loads again.
 */
class DynamicCommentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val listView = RecyclerView(context)
    /**
     * The adapter starts empty, in Detail mode, and is filled by showComments.
     */
    private val adapter = DynamicListAdapter(context, ArrayList(), DynamicListAdapter.ListMode.Detail, false)
    private val rechargeHelper = RechargeHelper()
    /**
     * While null, counts are not reported.
     */
    private var callBack: CommentNumCallBack? = null
    private var dynamic: Dynamic? = null
    /**
     * Created on first use and then reused, so text typed in it stays between openings until a
     * comment is posted.
     */
    private var inputPop: PopupWindow? = null
    /** An input asked for before the moment was known: shown once it is. */
    private var inputPending = false

    init {
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        // The list fills the whole view.
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCommentNumCallBack(callBack: CommentNumCallBack?) {
        this.callBack = callBack
    }

    /** Shows the moment's comments; a moment that came without them (from a list) loads its detail. */
    fun initView(dynamic: Dynamic) {
        this.dynamic = dynamic
        // Null comments mean the moment came without them. An empty list is shown as it is, with
        // no request.
        if (dynamic.comments != null) {
            showComments(dynamic)
        } else {
            loadComments()
        }
        // An input asked for earlier opens now that the moment is known.
        if (inputPending) {
            inputPending = false
            showCommentInputPop(null, 0)
        }
    }

    private fun showComments(dynamic: Dynamic) {
        val rows = ArrayList<MultiItemEntity>()
        // Null comments give an empty list.
        dynamic.comments?.let { rows.addAll(it) }
        adapter.replaceData(rows)
        // The count reported is the moment's commentnum, not the number of rows shown.
        callBack?.onCommentNumChanged(dynamic.commentnum)
    }

    private fun loadComments() {
        // Nothing is loaded before initView has set a moment.
        val moment = dynamic ?: return
        val params = CommonUtils.getBaseParams()
        params["dynamic_id"] = moment.dynamic_id
        HttpClient.post(ApiUrls.getUrl(ApiUrls.DYNAMIC_DETAIL), RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(DynamicDetailResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    CommonUtils.showToast(context.getString(R.string.fail_to_net))
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    val detail = (response as DynamicDetailResponse).data
                    if (response.result != 1 || detail == null) {
                        CommonUtils.showToast(response.msg)
                        return
                    }
                    // The fetched detail replaces the stored moment, so later comments, sends and
                    // reloads use it.
                    dynamic = detail
                    showComments(detail)
                }
            })
    }

    /**
     * Opens the comment input at the bottom (not on one's own moment), its hint naming [replyTo]'s
     * author when a comment is answered, with the list at [position].
     */
    fun showCommentInputPop(replyTo: DynamicComment?, position: Int) {
        val moment = dynamic
        if (moment == null) {
            // initView opens the input once the moment is set.
            inputPending = true
            return
        }
        // No input is shown on one's own moment; this also covers a pending request opened by
        // initView.
        if (UserManager.getInstance().isSelf(moment.uid)) {
            return
        }
        // An out-of-range position, such as -1 or 5 in a list of 3 rows, leaves the list where it
        // is.
        if (position in 0 until adapter.itemCount) {
            listView.scrollToPosition(position)
        }
        val pop = inputPop ?: createInputPop(moment).also { inputPop = it }
        val input = pop.contentView.findViewById<EditText>(R.id.editTextMessage)
        // The hint is set on every opening because the popup is reused. A reply whose author has
        // no name falls back to the plain hint.
        input.hint = if (replyTo?.uname != null) "@" + replyTo.uname else context.getString(R.string.comment_hint)
        // Showing a popup that is already on screen is skipped.
        if (!pop.isShowing) {
            pop.showAtLocation(this, Gravity.BOTTOM, 0, 0)
        }
        input.requestFocus()
    }

    private fun createInputPop(moment: Dynamic): PopupWindow {
        // Inflates the comment layout, shows the moment author's avatar and the send button, and
        // wires send to sendComment.
        val content = LayoutInflater.from(context).inflate(R.layout.activity_dynamic_comment_layout, null, false)
        ImageLoader.load(content.findViewById<ImageView>(R.id.im_top_appface), moment.appface)
        val input = content.findViewById<EditText>(R.id.editTextMessage)
        val send = content.findViewById<TextView>(R.id.buttonSendMessage)
        send.visibility = View.VISIBLE
        send.setOnClickListener { sendComment(input) }
        // The popup is focusable so its EditText can take typing, and a touch outside closes it.
        val pop = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        pop.isOutsideTouchable = true
        return pop
    }

    private fun sendComment(input: EditText) {
        // The stored moment is read again at send time, so a detail loaded since then is the one
        // used.
        val moment = dynamic ?: return
        val message = MessageContentHelper.createCustomDynamicCommentMessage(
            moment.uid, SessionTypeEnum.P2P, input.text.toString(), moment
        )
        // The listener is set again before each check, because sendMessage swaps in its own
        // listener for the charge step.
        rechargeHelper.setRechargeResultListener { response ->
            when {
                response == null -> CommonUtils.showToast(context.getString(R.string.fail_to_net))
                response.result == 1 -> sendMessage(moment, message, input)
                // A result of -5 opens the recharge page instead of showing a toast.
                response.result == -5 -> BannerRouter.openRecharge()
                else -> CommonUtils.showToast(response.msg)
            }
        }
        // Checks with the moment's author as the receiver and "feed" as the source; the answer
        // arrives in the listener above.
        rechargeHelper.imCheck(null, moment.uid, null, message, "feed")
    }

    private fun sendMessage(moment: Dynamic, message: IMMessage, input: EditText) {
        NIMClient.getService(MsgService::class.java).sendMessage(message, false).setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                // Replaces the check listener, since this answer is for the charge. Only success
                // here clears the text, closes the input and reloads the list.
                rechargeHelper.setRechargeResultListener { response ->
                    if (response == null) {
                        CommonUtils.showToast(context.getString(R.string.fail_to_net))
                    } else if (response.result == 1) {
                        CommonUtils.showToast(context.getString(R.string.comment_posted))
                        input.setText("")
                        inputPop?.dismiss()
                        loadComments()
                    } else {
                        CommonUtils.showToast(response.msg)
                    }
                }
                val category = MessageCategoryHelper.getMessageCategory(message).category
                // The charge names the message's category, its uuid and the moment's id.
                rechargeHelper.sendMessageKF(moment.uid, rechargeHelper.getCategory(category), message.uuid, message, null, moment.dynamic_id)
            }

            // On a failed send the input stays open with its text, so the user can send again.
            override fun onFailed(code: Int) {
                CommonUtils.showToast(context.getString(R.string.fail_to_net))
            }

            // An exception is handled like a failed send.
            override fun onException(exception: Throwable?) {
                CommonUtils.showToast(context.getString(R.string.fail_to_net))
            }
        })
    }
}
