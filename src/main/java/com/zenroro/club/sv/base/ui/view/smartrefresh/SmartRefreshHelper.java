package com.zenroro.club.sv.base.ui.view.smartrefresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Helpers for the pull-to-refresh lists. */
public class SmartRefreshHelper {

    /** Sets a list up for pulling down (refresh) and up (the next page). */
    public static void setup(SmartRefreshLayout layout) {
        layout.setEnableRefresh(true);
        layout.setEnableLoadMore(true);
    }

    /** Starts a refresh as if the user pulled the list down (its refresh listener loads page 1). */
    public static void autoRefresh(SmartRefreshLayout layout) {
        if (layout != null) {
            layout.autoRefresh();
        }
    }
}
