package com.rentavan.melo.data.bean.live;

/** One icon of the room's top icon banner: its kind (3 opens the LuckR game), its picture and its link. */
public class RoomTopIcon implements java.io.Serializable {
    private int type;
    private String icon;
    private String url;

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }
}
