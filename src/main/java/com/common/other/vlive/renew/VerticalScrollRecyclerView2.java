package com.common.other.vlive.renew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The room's message list: while the finger scrolls it up or down and the list can still scroll
 * that way, the parents (the room pager that swipes between rooms) are kept from taking the touch.
 */
public class VerticalScrollRecyclerView2 extends RecyclerView {

    private float lastY;

    public VerticalScrollRecyclerView2(Context context) {
        this(context, null);
    }

    public VerticalScrollRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A finger moving down scrolls the list towards its top (direction -1).
                boolean canScroll = canScrollVertically(dy > 0 ? -1 : 1);
                getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
