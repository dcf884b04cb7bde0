/*
 * Renders a list of PK records, and each row's invite button runs a small state machine stored on
 * the item bean itself (1 invite, 2 countdown, 3 in PK, 4 disabled). convert binds the row and
 * attaches the click handlers. An invite click posts to /live/pk/invite, and on result 1 it moves
 * the bean to state 2 with the returned timeout and asks the adapter to rebind that row. Rebinding
 * starts a per-holder countdown that writes the remaining seconds back into the bean on each tick,
 * so a rebound row resumes from the stored value. When the countdown finishes, the bean returns to
 * state 1.
 */
package com.rentavan.melo.component.vlive.pk.new0.adapter

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ApiUrls
import click.ClickListenerWrapper
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.RoomPKInviteResponse
import com.rentavan.melo.data.bean.pk.PkInviteListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.drake.net.utils.scopeNetLife
import com.mt.sdk.core.utils.common.ColorUtils
import app.databinding.PkRecordItemBinding
import image.loadImage
import util.AppLog
import request.RequestExtras
import room.view.RoomMenuView
import util.CommonUtils

class PKRecordListAdapter(data: List<PkInviteListBean>, mOnProxyListener: RoomMenuView?) :
    BaseQuickAdapter<PkInviteListBean, PKRecordListAdapter.SampleViewHolder>(
        R.layout.item_pk_record_list, data
    ) {

    /**
     * Nullable; when it is null, avatar clicks do nothing.
     */
    private var proxyListener = mOnProxyListener

    class SampleViewHolder(private val binding: PkRecordItemBinding) : BaseViewHolder(binding.root) {

        /**
         * Holds at most one timer per holder, so a recycled holder can cancel the countdown left
         * over from its previous item.
         */
        private var countDownTimer: CountDownTimer? = null

        // 倒计时定时器
        private class InviteCountdownTimer(
            private val bean: PkInviteListBean,
            private val holder: SampleViewHolder,
            millis: Long
        ) : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 4999 ms left shows as 4s. Storing it in
                // the bean lets a later bind restart from this value.
                val second = millisUntilFinished / 1000
                bean.second = second
                holder.binding.invite.text = "${second}s"
            }

            override fun onFinish() {
                // Puts the bean and button back into the same state-1 look that bind draws, so a
                // later rebind matches what is on screen.
                bean.state = 1
                holder.binding.invite.setBackgroundResource(R.drawable.bt_common_primary_gradient)
                holder.binding.invite.setTextColor(ColorUtils.getColor(R.color.sdkr_text_white))
                holder.binding.invite.text = CommonUtils.getString(R.string.invite)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: PkInviteListBean) {
            binding.nickName.text = item.nickname
            binding.avatar.loadImage(item.appface)
            binding.header.showHeadHonor(item.appface, "${item.head_id}")
            binding.time.text = item.timeline
            binding.score.text = item.pk_score_format
            // A pk_win_type outside 0 to 2 changes nothing here, so a recycled view keeps the icon
            // and background from its last row.
            when(item.pk_win_type) {
                0 -> {
                    // 平局
                    binding.winState.setImageResource(R.drawable.ic_pk_record_tie)
                    binding.contentLayout.setBackgroundResource(R.drawable.bg_pk_record_tie)
                }
                1 -> {
                    // 胜利
                    binding.winState.setImageResource(R.drawable.ic_pk_record_win)
                    binding.contentLayout.setBackgroundResource(R.drawable.bg_pk_record_win)
                }
                2 -> {
                    // 失败
                    binding.winState.setImageResource(R.drawable.ic_pk_record_lose)
                    binding.contentLayout.setBackgroundResource(R.drawable.bg_pk_record_lose)
                }
            }

            // Cancelled before the state switch, so rows that are not counting down stop a timer
            // left running by an earlier bind of this holder.
            countDownTimer?.cancel()
            when(item.state) {
                1 -> {
                    // 邀请
                    binding.invite.setBackgroundResource(R.drawable.bt_common_primary_gradient)
                    binding.invite.setTextColor(ColorUtils.getColor(R.color.sdkr_text_white))
                    binding.invite.text = CommonUtils.getString(R.string.invite)
                }
                2 -> {
                    // 倒计时
                    binding.invite.setBackgroundResource(R.drawable.bt_common_white_primary)
                    binding.invite.setTextColor(ColorUtils.getColor(R.color.white_btn_text_color))
                    binding.invite.text = "${item.second}s"
                    // A null second counts as 0. For example, second = 10 builds a 10000 ms timer
                    // that ticks once a second down toward 1s and then calls onFinish.
                    val second = item.second ?: 0L
                    if (second > 0) {
                        countDownTimer = InviteCountdownTimer(item, this, second * 1000L)
                        countDownTimer?.start()
                    } else {
                        // The countdown has already expired, so the row switches back to state 1
                        // locally without starting a timer.
                        item.state = 1
                        binding.invite.setBackgroundResource(R.drawable.bt_common_primary_gradient)
                        binding.invite.setTextColor(ColorUtils.getColor(R.color.sdkr_text_white))
                        binding.invite.text = CommonUtils.getString(R.string.invite)
                    }
                }
                3 -> {
                    // PK中
                    binding.invite.setBackgroundResource(R.drawable.bt_common_gray)
                    binding.invite.setTextColor(ColorUtils.getColor(R.color.gray_cc))
                    binding.invite.text = CommonUtils.getString(R.string.pk_home_item_pking)
                }
                // Shows the same text as state 1 in gray, and onInviteClick ignores it because
                // only state 1 sends a request.
                4 -> {
                    // 禁用
                    binding.invite.setBackgroundResource(R.drawable.bt_common_gray)
                    binding.invite.setTextColor(ColorUtils.getColor(R.color.gray_cc))
                    binding.invite.text = CommonUtils.getString(R.string.invite)
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): SampleViewHolder {
        val binding = PkRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SampleViewHolder(binding)
    }

    /**
     * Listeners are reattached on every bind so that they capture the current item and holder, not
     * ones from an earlier binding.
     */
    override fun convert(holder: SampleViewHolder, item: PkInviteListBean) {
        holder.bind(item)
        // 邀请点击监听
        holder.getView<View>(R.id.itemPkInvite).setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            onInviteClick(item, this, holder, it)
        }))

        // 头像点击监听
        holder.getView<View>(R.id.itemPkAvatar).setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            onAvatarClick(this, item, it)
        }))
    }

    /**
     * 发送邀请
     */
    private fun onInviteClick(
        bean: PkInviteListBean,
        adapter: PKRecordListAdapter,
        holder: SampleViewHolder,
        v: View?
    ) {
        // Only state 1 sends an invite, so clicks during a countdown, an active PK or a disabled
        // state are ignored.
        if (bean.state != 1) return
        // The request runs in a coroutine scope bound to the clicked view.
        v!!.scopeNetLife {
            val result = Post<RoomPKInviteResponse>(ApiUrls.getAPIUrl("/live/pk/invite")) {
                buildInviteParams(bean, this)
            }.await()
            // Any other result leaves the bean unchanged, so the button stays as invite.
            if (result.result == 1) {
                AppLog.log("测试PK", "邀请result == 1")
                bean.state = 2
                bean.second = result.data.timeout
                // layoutPosition targets the row's current position. The rebind runs bind with
                // state 2, which starts the countdown from the server's timeout.
                adapter.notifyItemChanged(holder.layoutPosition)
            }
        }
    }

    /**
     * 头像点击事件
     */
    private fun onAvatarClick(adapter: PKRecordListAdapter, bean: PkInviteListBean, v: View) {
        // Forwards the row's roomId to the proxy listener.
        adapter.proxyListener?.showMessage(bean.roomId)
    }

    /**
     * build invite params
     */
    private fun buildInviteParams(bean: PkInviteListBean, requestBuilder: BodyRequest) {
        // The converter set here decides how the response body becomes the RoomPKInviteResponse
        // that onInviteClick awaits. The invited party is identified by roomId, sent as tuid.
        requestBuilder.setConverter(RequestExtras())
        requestBuilder.param("tuid", bean.roomId)
    }
}
