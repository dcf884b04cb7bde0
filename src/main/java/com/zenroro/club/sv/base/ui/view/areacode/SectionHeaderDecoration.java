/*
 * Adds header bands to the area list in two steps that read the same flag. getItemOffsets opens
 * headerHeight of space above each row whose AreaCodeItem is first in its section, and onDraw
 * paints the band and the section letter into that space. Rows of any other adapter, or rows with
 * no adapter position, get neither.
 */
package com.zenroro.club.sv.base.ui.view.areacode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.club.sv.my.adapter.AreaCodeAdapter;

/** Draws the index letter as a header band above the first area of each letter in the area list. */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    private final int headerHeight;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionHeaderDecoration(int headerHeight, int backgroundColor, int textSize, int textColor) {
        this.headerHeight = headerHeight;
        background.setColor(backgroundColor);
        text.setColor(textColor);
        text.setTextSize(textSize);
    }

    /**
     * Returns null when the view has no adapter position or the list's adapter is not an
     * AreaCodeAdapter. Both callers then treat the row as having no header.
     */
    private AreaCodeItem itemAt(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof AreaCodeAdapter)) {
            return null;
        }
        return ((AreaCodeAdapter) parent.getAdapter()).getItem(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AreaCodeItem item = itemAt(parent, view);
        // The top offset pushes the row down by headerHeight, which leaves the space that onDraw
        // paints.
        outRect.set(0, item != null && item.isFirstInSection() ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            AreaCodeItem item = itemAt(parent, child);
            if (item == null || !item.isFirstInSection()) {
                continue;
            }
            // The band's bottom is the row's top, so the band fills exactly the gap opened by
            // getItemOffsets.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, background);
            // The letter starts half a header height in from the left padding. The baseline sits
            // (headerHeight - textSize) / 2 above the row; with a header of 60 and text of 30,
            // that is 15px above it.
            c.drawText(item.getSection(), parent.getPaddingLeft() + headerHeight / 2f,
                    bottom - (headerHeight - text.getTextSize()) / 2f, text);
        }
    }
}
