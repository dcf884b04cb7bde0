package com.common.other.vlive

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.live.MarqueeMessage
import java.util.ArrayDeque

/**
 * The room's banner for big lucky-gift wins: each win shows for a while, the next one after it; a
 * tap on the banner calls back (the room opens its gift panel).
 */
class LiveLuckGiftSuperWinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val text = TextView(context)
    private val waiting = ArrayDeque<CharSequence>()
    private var callBack: (() -> Unit)? = null
    private val hideNext = Runnable { showNext() }

    init {
        text.setTextColor(Color.parseColor("#FFE16B"))
        text.textSize = 13f
        text.gravity = Gravity.CENTER
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
        setOnClickListener { callBack?.invoke() }
    }

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    /** A big win of someone in the room: who, how many coins, with which gift and how many of it. */
    fun showSuperWinTips(content: MarqueeMessage.SuperMarqueeContent) {
        show(context.getString(R.string.room_gift_super_win_text, content.nickname ?: "", content.win_coin,
            content.giftName ?: "", content.giftNum))
    }

    /** The user's own lucky-gift win: how many coins the gift won. */
    fun showSelfWinTips(data: MarqueeMessage.WinSelfData) {
        show(context.getString(R.string.room_gift_self_win_text, data.winCoin, data.giftName ?: ""))
    }

    /** The text showing now ("" when none). */
    fun getShownText(): CharSequence = if (visibility == VISIBLE) text.text else ""

    private fun show(line: CharSequence) {
        waiting.addLast(line)
        if (visibility != VISIBLE) {
            showNext()
        }
    }

    private fun showNext() {
        val line = waiting.pollFirst()
        if (line == null) {
            visibility = GONE
            return
        }
        text.text = line
        visibility = VISIBLE
        removeCallbacks(hideNext)
        postDelayed(hideNext, SHOW_MS)
    }

    /** Drops the waiting wins and hides the banner (the room is left). */
    fun clear() {
        waiting.clear()
        removeCallbacks(hideNext)
        text.text = ""
        visibility = GONE
    }

    private companion object {
        const val SHOW_MS = 4000L
    }
}
