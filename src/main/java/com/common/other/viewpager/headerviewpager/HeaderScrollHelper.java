package com.common.other.viewpager.headerviewpager;

import android.view.View;

/** Tells HeaderViewPager whether the list of the page shown is scrolled to its top. */
public class HeaderScrollHelper {

    /** A page of the pager whose list scrolls under the header. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when the page's list can't scroll further up (or there is no list yet). */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
