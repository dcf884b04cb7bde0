package com.rentavan.melo.data.bean.http.chatroom;

import com.rentavan.melo.component.vlive.room.constants.RoomConstants;

/** A seat application made inside the app (local_apply_msg): its kind and the seat asked for. */
public class LocalApplySeatMsg {

    private final RoomConstants.ApplyType applyType;
    private final int seat;

    public LocalApplySeatMsg(RoomConstants.ApplyType applyType, int seat) {
        this.applyType = applyType;
        this.seat = seat;
    }

    public RoomConstants.ApplyType getApplyType() {
        return applyType;
    }

    public int getSeat() {
        return seat;
    }
}
