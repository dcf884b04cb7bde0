/*
 * Leaves one pixel free under every visible row and draws the divider drawable into that gap. The
 * line is inset from the list's padding by leftInset and rightInset.
 */
package com.zenroro.club.sv.base.ui.view.areacode;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A one-pixel line under each row of a list, inset from the left and right by the given amounts. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int leftInset;
    private final int rightInset;

    public DividerItemDecoration(Drawable divider, int leftInset, int rightInset) {
        this.divider = divider;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves a one-pixel bottom gap under each row, so the line lies between rows instead of
        // over the next one.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // For example, with a width of 1080, no padding, leftInset 48 and rightInset 0, the line
        // runs from x 48 to x 1080.
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightInset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom edge, inside the gap that getItemOffsets
            // reserved.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + 1);
            divider.draw(c);
        }
    }
}
