package com.rentavan.melo.data.bean.gift;

/** A receiver of a gift and its heartbeat (gift score) after it. */
public class RoomUser implements java.io.Serializable {
    private String uid;
    private String heartbeat;

    public String getUid() {
        return uid;
    }

    public String getHeartbeat() {
        return heartbeat;
    }

}
