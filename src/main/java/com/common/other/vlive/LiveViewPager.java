package com.common.other.vlive;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import room.ViewProxy;

/**
 * The live room's pager (LiveFragment's fragment_live): a blank page and the room, swiped between.
 */
public class LiveViewPager extends ViewPager {

    private ViewProxy viewProxy;

    public LiveViewPager(Context context) {
        super(context);
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The room's side of the pager, given by the screen hosting it. */
    public void setIViewProxy(ViewProxy viewProxy) {
        this.viewProxy = viewProxy;
    }
}
