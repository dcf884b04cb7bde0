package com.rentavan.melo.data.bean.http.room;

/** A room's base information. */
public class BaseRoomInfo implements java.io.Serializable {
    private String roomname;
    /** 1 when users may take a seat without the host's approval. */
    private int is_free_on_wheat;

    public String getRoomname() {
        return roomname;
    }

    public int getIs_free_on_wheat() {
        return is_free_on_wheat;
    }

    public void setIs_free_on_wheat(int is_free_on_wheat) {
        this.is_free_on_wheat = is_free_on_wheat;
    }
}
