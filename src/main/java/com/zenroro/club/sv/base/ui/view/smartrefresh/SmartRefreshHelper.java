package com.zenroro.club.sv.base.ui.view.smartrefresh;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Helpers for the pull-to-refresh lists. */
public class SmartRefreshHelper {

    /** Starts a refresh as if the user pulled the list down (its refresh listener loads page 1). */
    public static void autoRefresh(SmartRefreshLayout layout) {
        if (layout != null) {
            layout.autoRefresh();
        }
    }
}
