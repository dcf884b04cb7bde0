package com.rentavan.melo.data.bean.livebean;

/** A request for a seat, pushed to the room's owner. */
public class ApplyMsg implements java.io.Serializable {

    /** The card of the user who asked for the seat. */
    private com.rentavan.melo.data.bean.RoomUserInfo _card;

    public com.rentavan.melo.data.bean.RoomUserInfo get_card() {
        return _card;
    }
}
