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

    /** The car (id), its animation (webp; anim_type 0: SVGA, else MP4) and the size it plays at. */
    private int id;
    private String webp;
    private int anim_type;
    private int effect_width;
    private int effect_height;

    public int getId() { return id; }
    public String getWebp() { return webp; }
    public int getAnim_type() { return anim_type; }
    public int getEffect_width() { return effect_width; }
    public int getEffect_height() { return effect_height; }
    public String getUid() { return uid; }
    public int getScene() { return scene; }

}
