package com.rentavan.melo.data.bean;

/** The car a user drives into a room: shown for the user uid in scene 1 (the room's top) or 2 (on entering). */
public class DriverRoom implements java.io.Serializable {
    private String uid;
    private int scene;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

}
