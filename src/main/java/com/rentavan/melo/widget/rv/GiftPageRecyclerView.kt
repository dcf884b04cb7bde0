package com.rentavan.melo.widget.rv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The gift panel's pages, side by side, one page at a time (snapped). When a swipe settles on
 * another page the listener hears onPageSelected, and when that page starts another tab the bound
 * tab indicator moves to the tab the listener names.
 */
class GiftPageRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnPageScrollListener {
        fun onPageSelected(position: Int)

        /** True when the pages at lastPosition and currentPosition belong to different tabs. */
        fun isTagChanged(lastPosition: Int, currentPosition: Int): Boolean

        /** The tab index of the page at position (-1: none). */
        fun getTabIndex(position: Int): Int
    }

    private var pageScrollListener: OnPageScrollListener? = null
    private var indicator: MagicIndicator? = null
    private var currentPosition = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    fun setPageScrollListener(listener: OnPageScrollListener) {
        pageScrollListener = listener
    }

    fun bind(indicator: MagicIndicator) {
        this.indicator = indicator
    }

    fun getCurrentPosition(): Int = currentPosition

    /** Shows page position (smooth: scrolled to, else at once) as a page change. */
    fun setCurrentPosition(position: Int, smooth: Boolean) {
        if (smooth) smoothScrollToPosition(position) else scrollToPosition(position)
        changePage(position)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            val lm = layoutManager as? LinearLayoutManager ?: return
            val position = lm.findFirstCompletelyVisibleItemPosition()
            if (position != NO_POSITION) {
                changePage(position)
            }
        }
    }

    private fun changePage(position: Int) {
        if (position == currentPosition) return
        val last = currentPosition
        currentPosition = position
        val listener = pageScrollListener ?: return
        listener.onPageSelected(position)
        if (listener.isTagChanged(last, position)) {
            val tab = listener.getTabIndex(position)
            if (tab >= 0) {
                indicator?.onPageSelected(tab)
            }
        }
    }
}
