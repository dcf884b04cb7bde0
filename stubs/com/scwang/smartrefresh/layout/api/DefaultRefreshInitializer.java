// Stand-in for SmartRefreshLayout 1.x (not served): only what this app calls.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Applied to every SmartRefreshLayout as it is constructed. */
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
