// Stand-in for SmartRefreshLayout 1.x (not served): only what this app calls.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the footer of a layout that was given none. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
