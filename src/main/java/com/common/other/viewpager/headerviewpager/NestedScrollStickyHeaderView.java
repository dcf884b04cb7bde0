package com.common.other.viewpager.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * A header that scrolls away above a sticky part (tabs and pages): scrolling up first scrolls the
 * header out, then the current page's list; scrolling down first scrolls the page's list back to
 * its top, then the header in. Tells each scroll with the header's scrolled amount and its range.
 */
public class NestedScrollStickyHeaderView extends NestedScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY, int maxScrollY);
    }

    private ScrollableContainerFragment currentContainer;
    private OnScrollListener onScrollListener;

    public NestedScrollStickyHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public NestedScrollStickyHeaderView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }

    public void setCurrentScrollableContainer(ScrollableContainerFragment container) {
        currentContainer = container;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** How far the header can scroll away. */
    public int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private boolean pageAtTop() {
        View scrollable = currentContainer == null ? null : currentContainer.getScrollableView();
        return scrollable == null || !scrollable.canScrollVertically(-1);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int max = getMaxScrollY();
        int scrollY = getScrollY();
        if (dy > 0 && scrollY < max) {
            // The header goes first.
            int by = Math.min(dy, max - scrollY);
            scrollBy(0, by);
            consumed[1] = by;
        } else if (dy < 0 && scrollY > 0 && pageAtTop()) {
            int by = Math.max(dy, -scrollY);
            scrollBy(0, by);
            consumed[1] = by;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int max = getMaxScrollY();
        if (onScrollListener != null && max > 0) {
            onScrollListener.onScroll(t, max);
        }
    }
}
