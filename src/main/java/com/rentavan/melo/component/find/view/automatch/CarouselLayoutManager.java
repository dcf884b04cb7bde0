/*
 * Extends a linear layout manager so that after each layout pass and each scroll step, every
 * attached child is measured by its distance from the middle of the list, in its own width or
 * height. That distance decides visibility against maxVisibleItems. When a transformer is set, it
 * also decides the child's scale and translation. The child nearest the middle becomes the
 * selected position, and listeners hear about it only when that position changes. Setting the
 * transformer or the visible count requests a new layout so the change shows at once.
 */
package com.rentavan.melo.component.find.view.automatch;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: a linear list whose children are transformed (scaled, shifted) by how far they stand
 * from the middle, in item widths (or heights); items further than the visible count are hidden.
 * The item nearest the middle is the selected one, told to the selection listeners when it changes.
 */
public class CarouselLayoutManager extends LinearLayoutManager {

    private ChildTransformer itemTransformer;
    private int maxVisibleItems = 2;
    private final List<OnItemSelectionListener> selectionListeners = new ArrayList<>();
    /**
     * Starts with no position, so the first pass that finds a measured child reports it to the
     * listeners.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(Context context, int orientation, boolean circleLayout) {
        // The list is laid out in normal order (reverseLayout false).
        super(context, orientation, false);
    }

    public void setItemTransformer(ChildTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
        requestLayout();
    }

    /** How many items on each side of the middle one are shown. */
    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(@NonNull OnItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The base class moves the children first, so the transform then uses their new positions.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        boolean vertical = getOrientation() == RecyclerView.VERTICAL;
        // The middle is half the list's width, or half its height when vertical.
        float middle = (vertical ? getHeight() : getWidth()) / 2f;
        float nearest = Float.MAX_VALUE;
        int nearestPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float size = vertical ? child.getHeight() : child.getWidth();
            // Children not yet measured (size 0) are skipped, which also avoids dividing by zero.
            if (size <= 0) {
                continue;
            }
            float center = vertical ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // diff is in item sizes. A 200px child centered at 700 in a 1000px-wide list gives
            // (700 - 500) / 200 = 1, one item right of the middle.
            float diff = (center - middle) / size;
            // With the default maxVisibleItems of 2, a child more than two items off center
            // becomes INVISIBLE but keeps its space in the layout.
            child.setVisibility(Math.abs(diff) > maxVisibleItems ? View.INVISIBLE : View.VISIBLE);
            if (itemTransformer != null) {
                ChildTransformation t = itemTransformer.transformChild(child, diff, getOrientation());
                child.setScaleX(t.scaleX);
                child.setScaleY(t.scaleY);
                child.setTranslationX(t.translateX);
                child.setTranslationY(t.translateY);
            }
            // On a tie the earlier child wins, since only a strictly smaller distance replaces it.
            if (Math.abs(diff) < nearest) {
                nearest = Math.abs(diff);
                nearestPosition = getPosition(child);
            }
        }
        if (nearestPosition != RecyclerView.NO_POSITION && nearestPosition != selectedPosition) {
            selectedPosition = nearestPosition;
            // Iterating over a copy lets a listener add listeners during the callback without a
            // concurrent modification.
            for (OnItemSelectionListener listener : new ArrayList<>(selectionListeners)) {
                listener.onItemSelectionChanged(nearestPosition);
            }
        }
    }

    public interface OnItemSelectionListener {
        void onItemSelectionChanged(int adapterPosition);
    }

    /** Gives a child's scale and shift from its distance to the middle (in items) and the orientation. */
    public abstract static class ChildTransformer {
        /**
         * Called for every measured child, visible or not, on each layout and scroll step. The
         * returned scale and translation are applied as they are.
         */
        public abstract ChildTransformation transformChild(@NonNull View view, float itemPositionToCenterDiff, int orientation);
    }
}
