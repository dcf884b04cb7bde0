/*
 * Lets a single scrollable child inside a ViewPager2 keep gestures along the pager's axis until
 * the child cannot scroll further. On each intercept check, it finds the nearest ancestor pager
 * and reads its orientation. It then sets requestDisallowInterceptTouchEvent on the direct parent.
 * The start point stored on a down event is what later move events measure against.
 */
package com.rentavan.melo.base.fragment.lazy

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

class NestedScrollableHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Down-event coordinates; move deltas are measured from these until the next down.
     */
    private var startX = 0f
    private var startY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop // 系统滑动阈值

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta (finger moving right or down) checks scrolling back toward the start,
        // hence the negated sign. The values 0 and 1 match ViewPager2's horizontal and vertical
        // orientations.
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    // 根据手势方向决定是否允许父ViewPager2拦截事件
    // 逻辑：
    // 1.child在VP方向上不可滑动，那就交给Parent
    // 2.Down事件：记录x，y的值，并且禁止parent拦截，让child有足够的空间处理事件
    // 3.Move事件：手势方向与VP方向垂直时允许parent拦截；方向一致时，child还能滑动就禁止parent拦截，否则交给parent
    private fun updateParentIntercept(e: MotionEvent) {
        val parentViewPager = getParentViewPager()

        parentViewPager?.orientation?.apply {
            // 子View在VP方向上无法滑动时不处理
            if (!canChildScroll(this, -1f) && !canChildScroll(this, 1f)
            ) return

            // Down事件：记录当前的位置，并且暂时禁止父View拦截，让Child有足够的空间处理事件。
            if (e.action == MotionEvent.ACTION_DOWN) {
                startX = e.x
                startY = e.y
                parent.requestDisallowInterceptTouchEvent(true)
                // Move事件：当发生足够的滑动后，根据滑动方向来决定谁消费此次事件
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                val dx = e.x - startX
                val dy = e.y - startY
                val isSame = this == 0
                // The pager-axis distance is halved, so a pager-axis move must be twice the cross
                // move to win. On a horizontal pager, dx 40 and dy 30 scale to 20 and 30, so the
                // move counts as cross-axis.
                val scaleDx = Math.abs(dx) * if (isSame) .5f else 1f
                val scaleDy = Math.abs(dy) * if (isSame) 1f else .5f

                // 如果事件足够大，就确定是重点滑动事件，而不是轻点抖动
                if (scaleDx > touchSlop || scaleDy > touchSlop) {
                    if (isSame == (scaleDy > scaleDx)) {
                        // 手势方向与VP方向垂直，允许parent拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // 手势方向与VP方向一致：如果子View没有滑动到头，禁止parent拦截
                        if (canChildScroll(this, if (isSame) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    private fun getChild(): View? {
        if (this.childCount > 0) {
            return getChildAt(0)
        }
        return null
    }

    private fun getParentViewPager(): ViewPager2? {
        var v = this.parent as? View
        // Climbs ancestors until it reaches a ViewPager2 or a non-View parent, giving null when
        // there is no pager.
        while (v != null && v !is ViewPager2) {
            val parentView = v.parent

            v = if (parentView is View) parentView else null
        }
        return v as? ViewPager2
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // 每次拦截判断前先更新父View的拦截状态
        updateParentIntercept(e)
        // Only the parent's flag changes here; this layout's own decision is left to FrameLayout.
        return super.onInterceptTouchEvent(e)
    }
}
