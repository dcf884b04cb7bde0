package com.common.other.seatview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.rentavan.melo.data.bean.RoomUserInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * The seats of a live room, in seat order: one LiveVideoSeatView for each user on a seat, found by
 * the user's uid.
 */
public class LivePlayerLayout extends LinearLayout {

    public LivePlayerLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Puts the users given (by seat number) on the seats; empty seats show nothing. */
    public void updateSeats(Map<Integer, RoomUserInfo> users) {
        removeAllViews();
        if (users == null) {
            return;
        }
        for (RoomUserInfo user : new TreeMap<>(users).values()) {
            if (user == null || user.getUid() == null) {
                continue;
            }
            LiveVideoSeatView seat = new LiveVideoSeatView(getContext());
            seat.bindUser(user);
            addView(seat, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** The seat of the user uid, or null. */
    public View getLiveSeatView(String uid) {
        return uid == null ? null : findViewWithTag(uid);
    }
}
