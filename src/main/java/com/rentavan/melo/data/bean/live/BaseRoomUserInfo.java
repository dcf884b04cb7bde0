package com.rentavan.melo.data.bean.live;

/** A user of a live room as the room's messages carry it; the heartbeat is the user's gift score shown on the seat. */
public class BaseRoomUserInfo implements java.io.Serializable {
    private String heartbeat;

    public String getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(String heartbeat) {
        this.heartbeat = heartbeat;
    }

    private String uid;
    /** The seat state, a RoomConstants.UserState ordinal. */
    private int status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
