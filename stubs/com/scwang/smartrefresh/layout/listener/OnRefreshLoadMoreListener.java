// Stand-in for SmartRefreshLayout 1.x (not served): only what this app calls.
package com.scwang.smartrefresh.layout.listener;

/** Both callbacks in one object. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
