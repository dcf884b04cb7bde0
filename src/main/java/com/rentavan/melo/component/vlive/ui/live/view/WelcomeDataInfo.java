package com.rentavan.melo.component.vlive.ui.live.view;

/**
 * A car's entrance to play for a user coming into the room: the car (id), its animation (url,
 * played as type), the size it plays at, the user it is for and the scene (1 the room's top, 2 on
 * entering).
 */
public class WelcomeDataInfo implements java.io.Serializable {

    private final String id;
    private final String url;
    private final AnimType type;
    private final int width;
    private final int height;
    private final String uid;
    private final int scene;

    public WelcomeDataInfo(String id, String url, AnimType type, int width, int height, String uid, int scene) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.width = width;
        this.height = height;
        this.uid = uid;
        this.scene = scene;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public AnimType getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUid() {
        return uid;
    }

    public int getScene() {
        return scene;
    }
}
