package com.common.other.seatview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.rentavan.melo.R;

import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.RoomUserInfo;

import java.util.Map;
import java.util.TreeMap;

import app.room.RoomUserState;
import room.view.RoomMenuView;

/**
 * The seats of a live room, in seat order: one LiveVideoSeatView for each user on a seat, found by
 * the user's uid, and in a party room for each empty guest seat the room gave. A tap on a seat opens its panel
 * (the room menu's showPanel with the seat's state) once it is not the first of a double tap; the room's touch
 * view under the seats hears the seats' touches too, so a double tap on them likes the room.
 */
public class LivePlayerLayout extends LinearLayout {

    private RoomMenuView menuView;
    private final GestureDetector detector;

    public LivePlayerLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View seat = getChildAt(i);
                    if (e.getX() >= seat.getLeft() && e.getX() < seat.getRight() && e.getY() >= seat.getTop() && e.getY() < seat.getBottom()) {
                        seat.performClick();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View touch = getRootView().findViewById(R.id.room_touch_layout);
        if (touch != null) {
            int[] at = new int[2];
            int[] touchAt = new int[2];
            getLocationOnScreen(at);
            touch.getLocationOnScreen(touchAt);
            MotionEvent moved = MotionEvent.obtain(event);
            moved.offsetLocation(at[0] - touchAt[0], at[1] - touchAt[1]);
            touch.onTouchEvent(moved);
            moved.recycle();
        }
        return detector.onTouchEvent(event);
    }

    /** The room menu that a tapped seat's panel opens through. */
    public void setMenuView(RoomMenuView menuView) {
        this.menuView = menuView;
    }

    /** Puts the users given (by seat number) on the seats, and the room's empty guest seats beside them. */
    public void updateSeats(Map<Integer, RoomUserInfo> users) {
        removeAllViews();
        if (users == null) {
            return;
        }
        Map<Integer, RoomUserInfo> seats = new TreeMap<>(users);
        // A single host's live has no guest seats to show.
        if (LiveRoomManager.getInstance().isPartyRoom()) {
            for (Map.Entry<Integer, RoomUserInfo> state : LiveRoomManager.getInstance().getSeatStates().entrySet()) {
                RoomUserInfo user = seats.get(state.getKey());
                if (user == null || user.getUid() == null || user.getUid().isEmpty()) {
                    seats.put(state.getKey(), state.getValue());
                }
            }
        }
        for (RoomUserInfo user : seats.values()) {
            if (user == null || (user.getUid() == null && LiveRoomManager.getInstance().seatOf(user) < 0)) {
                continue;
            }
            LiveVideoSeatView seat = new LiveVideoSeatView(getContext());
            seat.bindUser(user);
            seat.setOnClickListener(v -> showPanel(user));
            addView(seat, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void showPanel(RoomUserInfo user) {
        if (menuView == null) {
            return;
        }
        RoomUserState state = new RoomUserState();
        state.setUserInfo(user);
        try {
            state.setUserId(user.getUid() == null ? 0 : Integer.parseInt(user.getUid()));
        } catch (NumberFormatException e) {
            state.setUserId(0);
        }
        menuView.showPanel(state);
    }

    /** The seat of the user uid, or null. */
    public View getLiveSeatView(String uid) {
        return uid == null ? null : findViewWithTag(uid);
    }
}
