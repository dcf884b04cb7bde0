/*
 * Shows a full-width, bottom-anchored comment panel for one dynamic and fills it from a Dynamic
 * passed in the intent, or else fetches it by id from the detail endpoint. initView reads the
 * values handIntent stores, so handIntent must run first. The comment view reports count changes
 * through a callback, and the latest count is kept in commentNum. On finish that count is posted
 * on one of two event bus channels. Each resume reopens the comment input.
 */
package com.rentavan.melo.component.dynamic.comment.new0

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.DynamicCommentDialogBinding
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.component.dynamic.comment.new0.view.CommentNumCallBack
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.rentavan.melo.data.bean.http.dynamic.DynamicDetailResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import api.ApiUrls
import event.CommentRefresh
import navigation.ActivityTransitions
import util.CommonUtils
import bus.EventBusHolder

class DynamicCommentDialogActivity : BaseActivity() {
    private var dynamic: Dynamic? = null
    /**
     * A value of 1 sends the refresh event to the video channel in finish.
     */
    private var fromVideo = 0
    /**
     * -1 means no count has been reported yet, and finish posts nothing while it stays -1.
     */
    private var commentNum = -1
    private var commentPosition = -1
    private var dynamicId: String = ""
    private lateinit var binding: DynamicCommentDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        binding = DynamicCommentDialogBinding.inflate(LayoutInflater.from(this))
        window.setContentView(binding.root)
        // Full width, content height and bottom gravity make the window sit along the bottom of
        // the screen.
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.BOTTOM)
        window.attributes = params
        // A tap outside closes the panel through finish, so the count is still posted.
        setFinishOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        binding.commentView.setCommentNumCallBack(object : CommentNumCallBack {
            // Keeps the count for finish and shows it in the header, e.g. 12 shows the comment_all
            // text followed by " (12)".
            override fun onCommentNumChanged(num: Int) {
                commentNum = num
                binding.commentNumText.text = CommonUtils.getString(R.string.comment_all) + " (" + num + ")"
            }
        })
        // A local copy lets the mutable property be smart-cast to non-null.
        val tempDynamic = dynamic
        if (tempDynamic != null) {
            binding.commentView.initView(tempDynamic)
        } else {
            // With no Dynamic extra the panel is filled by id; if no id extra was given, dynamicId
            // is still "".
            fetchDynamicDetail()
        }
    }

    private fun fetchDynamicDetail() {
        val postData = CommonUtils.getBaseParams()
        postData["dynamic_id"] = dynamicId
        HttpClient.request(
            ApiUrls.getUrl(ApiUrls.DYNAMIC_DETAIL),
            RequestParams(postData),
            object : JSONHttpResponseHandler<Any?>(DynamicDetailResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    // On failure only a toast is shown, and the comment view stays uninitialized.
                    CommonUtils.showToast(getString(R.string.fail_to_net))
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    val dynamicDataResponse = response as DynamicDetailResponse
                    // Null data leaves the comment view unfilled with no message.
                    dynamicDataResponse.data?.let {
                        binding.commentView.initView(it)
                    }
                }
            }
        )
    }

    override fun finish() {
        super.finish()
        ActivityTransitions.finishTransition(this)
        // The video branch skips the position check, e.g. fromVideo 1, count 5 and position -1
        // still post CommentRefresh(5, -1). Its return makes sure only one event is posted.
        if (fromVideo == 1 && commentNum != -1) {
            EventBusHolder.getInstance().with(
                "comment_video_refresh_count",
                CommentRefresh::class.java
            ).post(CommentRefresh(commentNum, commentPosition))
            return
        }
        if (commentNum != -1 && commentPosition != -1) {
            EventBusHolder.getInstance().with(
                "comment_refresh_count", CommentRefresh::class.java
            ).post(CommentRefresh(commentNum, commentPosition))
        }
    }

    override fun handIntent(intent: Intent?) {
        super.handIntent(intent)
        if (intent != null) {
            val temp = intent.getSerializableExtra("dynamic_data")
            if (temp != null) {
                // An unchecked cast: a Serializable that is not a Dynamic throws
                // ClassCastException here.
                dynamic = temp as Dynamic
            }
            // The id is overwritten only when present, so an absent extra keeps the empty default.
            intent.getStringExtra("dynamic_id")?.let {
                dynamicId = it
            }
            commentPosition = intent.getIntExtra("comment_postion", -1)
            fromVideo = intent.getIntExtra("form_video", 0)
        }
    }

    private fun showCommentInput() {
        binding.commentView.showCommentInputPop(null, 0)
    }

    override fun onResume() {
        super.onResume()
        // post defers the popup until the view's message queue runs, after it is attached, and
        // this happens again on every resume.
        binding.commentView.post(::showCommentInput)
    }
}
