package com.common.other.viewpager.headerviewpager;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A page under a NestedScrollStickyHeaderView: it names the view that scrolls its content. */
public abstract class ScrollableContainerFragment extends Fragment {

    /** The view that scrolls this page's content (null before the view exists). */
    public abstract View getScrollableView();
}
