/*
 * Lets the user drag the frame. onInterceptTouchEvent watches each gesture and takes it from the
 * children once the finger has moved past the touch slop. From then on onTouchEvent places the
 * frame at its start position plus the finger's move, through moveTo, which keeps it inside the
 * parent. Screen (raw) coordinates are used because the view itself moves, so its own coordinates
 * shift under the finger.
 */
package com.common.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A frame (the room's small game window) that the user drags about with a finger; it stays
 * inside its parent. A touch that does not move past the touch slop reaches the children as a tap.
 */
public class MoveFrameLayout extends FrameLayout {

    private final int touchSlop;
    /**
     * Where the finger went down, in screen coordinates; startX and startY hold where the frame
     * was at that moment.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public MoveFrameLayout(Context context) {
        this(context, null);
    }

    public MoveFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                // Recorded here because the down event itself usually goes on to a child, and the
                // drag measures from this point.
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a touch slop of 24 px, a move of 30 px on either axis starts a drag, and
                // from then on the children get a cancel.
                if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event, so the start position has to be
                // recorded here too.
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startX = getX();
                startY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // A frame that started at x 100, with the finger moved 50 px right, goes to 150
                // before clamping.
                moveTo(startX + ev.getRawX() - downRawX, startY + ev.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Puts the frame at x, y, held inside the parent's bounds. */
    void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // With a parent 1080 px wide and a frame 300 px wide, x stays between 0 and 780; a
            // frame wider than its parent is held at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
