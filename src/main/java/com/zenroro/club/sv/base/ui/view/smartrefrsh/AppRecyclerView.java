/*
 * Configures a RecyclerView subclass so that it does not nest scrolling, take focus, overscroll or
 * animate item changes, and it ignores child focus requests. Every constructor funnels into the
 * three-argument one, which applies these settings once.
 */
package com.zenroro.club.sv.base.ui.view.smartrefrsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import util.CrashReporter;

public class AppRecyclerView extends RecyclerView {

    public AppRecyclerView(Context context) {
        this(context, null, 0);
    }

    public AppRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRefreshStyle(context);
    }

    /**
     * This runs inside the constructor. A failure here, such as an item animator that is not a
     * SimpleItemAnimator, is logged, and the view keeps whatever settings were already applied
     * before it.
     */
    private void setRefreshStyle(Context context){
        try {
            setNestedScrollingEnabled(false);
            setFocusableInTouchMode(false);
            setFocusable(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            if (getItemAnimator() != null) {
                ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Left empty so that a child gaining focus does not make the list scroll to bring that child
     * on screen.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

}
