package com.common.other.vlive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import room.view.RoomMenuView;
import room.view.RoomView;

/**
 * The touch layer over the room's video: a single tap puts the keyboard away, a double tap
 * sends a heart (the room screen's hideMarquee adds one to its heart layout) and likes the room
 * (the room menu's sendLike); until the room is
 * ready, or while it is locked, it takes no gesture.
 */
public class RoomTouchView extends FrameLayout {

    private final GestureDetector detector;
    private RoomMenuView menuView;
    private RoomView roomView;
    private boolean canMove = true;

    public RoomTouchView(Context context) {
        this(context, null);
    }

    public RoomTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (roomView != null) {
                    roomView.hideKeyboard();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (roomView != null) {
                    roomView.hideMarquee();
                }
                if (menuView != null) {
                    menuView.sendLike(com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().getRoomId(),
                            com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().getChatRoomId());
                }
                return true;
            }
        });
    }

    public void setListener(RoomMenuView menuView, RoomView roomView) {
        this.menuView = menuView;
        this.roomView = roomView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the room is ready (its screen attached), or while it is locked, the layer takes no
        // gesture.
        if (!canMove || (menuView != null && !menuView.isReady())) {
            return false;
        }
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Locks (false) or frees the layer: the room locks it while the user broadcasts or speaks. */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }
}
