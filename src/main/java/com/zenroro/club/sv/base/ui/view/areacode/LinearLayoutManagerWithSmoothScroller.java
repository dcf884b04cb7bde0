/*
 * A linear layout manager whose smooth scroll ends with the target row at the top of the list.
 */
package com.zenroro.club.sv.base.ui.view.areacode;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A list layout whose smooth scroll brings the target row to the top, not just into view. */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START lines the target's top up with the list's top. The default
                // scroller stops as soon as the row is visible, which can leave it at the bottom.
                return SNAP_TO_START;
            }
        };
        // The target must be set before startSmoothScroll, which runs the scroller toward that
        // position.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
