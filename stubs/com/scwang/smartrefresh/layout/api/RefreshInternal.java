// Stand-in for SmartRefreshLayout 1.x (not served): only what this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * What the layout asks of a header or footer: its view, colors, the pull progress, state changes
 * and the end of a refresh or load.
 */
public interface RefreshInternal {

    View getView();

    void setPrimaryColors(int... colors);

    /**
     * @param percent offset / height; 1 means the pull has reached the trigger distance
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * @return milliseconds the layout keeps the finished view showing before it closes it
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
