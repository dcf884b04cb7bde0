/*
 * A LinearLayoutManager whose smooth scroll stops with the target row at the top, not just
 * anywhere in view.
 */
package com.zenroro.club.sv.base.ui.view.scrollview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list whose smoothScrollToPosition glides to the row and stops with it at the top. */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public SmoothLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Aligns the row's top with the list's top. The default preference scrolls only as
                // far as needed to make the row visible.
                return SNAP_TO_START;
            }
        };
        // The position has to be set before the scroller starts.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
