package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** The live room to enter: its id, its LiveStyle type and how it was entered. */
public class HallMasterData implements Serializable {
    private String roomid;
    private int live_type;
    private int enterType;

    public String getRoomid() { return roomid; }

    public void setRoomid(String roomid) { this.roomid = roomid; }

    public int getLive_type() { return live_type; }

    public void setLive_type(int live_type) { this.live_type = live_type; }

    public int getEnterType() { return enterType; }

    public void setEnterType(int enterType) { this.enterType = enterType; }
}
