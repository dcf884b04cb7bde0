/*
 * Carries one earlier chat line of a room together with how its speaker is shown: name, avatar,
 * levels and honors. Each field is only read through a getter; nothing in the class sets one, so
 * the values come from whatever builds the object.
 */
package com.rentavan.melo.data.bean;

/** A text said in the room before the user came in. */
public class RoomHistoryTextMsg implements java.io.Serializable {
    private String uid;
    private String nickname;
    private String appface;
    private String msg;
    private int level;
    /** The wealth (cost) level, and the charm (received) level. */
    private int costlevel;
    private int rcostlevel;
    private int mystery;
    private int noble_type_id;
    /**
     * Nothing here sets it, so readers should allow for null.
     */
    private RoomHonor honor;
    private int sex;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public String getMsg() {
        return msg;
    }

    public int getLevel() {
        return level;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public int getMystery() {
        return mystery;
    }

    public int getNoble_type_id() {
        return noble_type_id;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public int getSex() {
        return sex;
    }
}
