/*
 * Runs three gift rows as a small scheduler. startTrack first looks for a row in state 1 showing
 * the same gift, sender and receiver, and turns the new event into a combo on that row. Otherwise
 * the event is merged into or appended to a pending deque. showNextTrack then hands the head of
 * that deque to the first idle row, checking row 3, then row 2, then row 1. Each row's close
 * callback calls showNextTrack again, so queued gifts drain as rows finish fading out.
 */
package com.rentavan.melo.common.gift.giftnew.track

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import databinding.GiftTrackLayoutBinding

import com.rentavan.melo.data.bean.gift.RoomGiftModel

import java.util.concurrent.ConcurrentLinkedDeque

import util.AppLog

class GiftTrackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = GiftTrackLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    // 待播放礼物队列
    private val pendingGifts = ConcurrentLinkedDeque<RoomGiftModel>()

    init {
        // All three rows share the same follow-up: when any row finishes fading, the next pending
        // gift is offered to the idle rows.
        binding.giftTrackLayout1.trackStateListener = object : GiftTrackItemLayout.TrackStateListener {
            override fun onTrackClosed() {
                showNextTrack()
                AppLog.log("测试跑道", "onCloseAnimEnd-giftTrackLayout1")
            }
        }
        binding.giftTrackLayout2.trackStateListener = object : GiftTrackItemLayout.TrackStateListener {
            override fun onTrackClosed() {
                showNextTrack()
                AppLog.log("测试跑道", "onCloseAnimEnd-giftTrackLayout2")
            }
        }
        binding.giftTrackLayout3.trackStateListener = object : GiftTrackItemLayout.TrackStateListener {
            override fun onTrackClosed() {
                showNextTrack()
                AppLog.log("测试跑道", "onCloseAnimEnd-giftTrackLayout3")
            }
        }
    }

    /**
     * 将礼物入队，如果同礼物+同发送者+同接收者则合并 finalCount
     */
    private fun mergeOrEnqueue(model: RoomGiftModel) {
        // Every queued entry is scanned. Any match is updated, and the new model itself is then
        // dropped.
        var merged = false
        for (existing in pendingGifts) {
            if (existing.giftId == model.giftId &&
                existing.sendUserId == model.sendUserId &&
                existing.receiverStr == model.receiverStr
            ) {
                // The count is replaced, not added. For example, a queued count of 3 followed by
                // an event with finalCount 5 leaves 5.
                existing.finalCount = model.finalCount
                merged = true
            }
        }
        if (!merged) {
            pendingGifts.addLast(model)
        }
    }

    /**
     * 从队列中取出下一个礼物，找到空闲 track 播放
     * 优先级: track[2] -> track[1] -> track[0]
     */
    private fun showNextTrack() {
        AppLog.log("测试跑道", "showTrackAnim()")
        // Each call starts at most one gift. If every row is busy, the gift waits in the queue for
        // a row's close callback.
        if (pendingGifts.isEmpty()) return

        if (binding.giftTrackLayout3.currentState == 0) {
            pendingGifts.pollFirst()?.let { binding.giftTrackLayout3.startTrackAnim(it) }
        } else if (binding.giftTrackLayout2.currentState == 0) {
            pendingGifts.pollFirst()?.let { binding.giftTrackLayout2.startTrackAnim(it) }
        } else if (binding.giftTrackLayout1.currentState == 0) {
            pendingGifts.pollFirst()?.let { binding.giftTrackLayout1.startTrackAnim(it) }
        }
    }

    /**
     * 外部调用入口
     * 如果某个 track 正在播放相同礼物+同发送者+同接收者 -> 触发 combo 动画
     * 否则 -> 入队等待
     */
    @Synchronized
    fun startTrack(model: RoomGiftModel) {
        // 检查 track[2] (最后一个)
        if (binding.giftTrackLayout3.currentState == 1 &&
            binding.giftTrackLayout3.currentGiftModel?.giftId == model.giftId &&
            binding.giftTrackLayout3.currentGiftModel?.sendUserId == model.sendUserId &&
            binding.giftTrackLayout3.currentGiftModel?.receiverStr == model.receiverStr
        ) {
            // Only rows in state 1 take combos. A row that is fading (state 2) does not, so the
            // same gift arriving then is queued as a new track.
            binding.giftTrackLayout3.startComboAnim(model)
            return
        }

        // 检查 track[1] (中间)
        if (binding.giftTrackLayout2.currentState == 1 &&
            binding.giftTrackLayout2.currentGiftModel?.giftId == model.giftId &&
            binding.giftTrackLayout2.currentGiftModel?.sendUserId == model.sendUserId &&
            binding.giftTrackLayout2.currentGiftModel?.receiverStr == model.receiverStr
        ) {
            binding.giftTrackLayout2.startComboAnim(model)
            return
        }

        // 检查 track[0] (第一个)
        if (binding.giftTrackLayout1.currentState == 1 &&
            binding.giftTrackLayout1.currentGiftModel?.giftId == model.giftId &&
            binding.giftTrackLayout1.currentGiftModel?.sendUserId == model.sendUserId &&
            binding.giftTrackLayout1.currentGiftModel?.receiverStr == model.receiverStr
        ) {
            binding.giftTrackLayout1.startComboAnim(model)
            return
        }

        // 没有相同礼物在播放 -> 入队
        mergeOrEnqueue(model)
        // This may start the gift just queued, or an older one still waiting at the head if an
        // idle row is found.
        showNextTrack()
    }
}
