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

}
