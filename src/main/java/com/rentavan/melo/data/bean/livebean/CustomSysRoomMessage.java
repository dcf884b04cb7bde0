package com.rentavan.melo.data.bean.livebean;

/** A system notice the room pushes (shown as a system line of the room). */
public class CustomSysRoomMessage implements java.io.Serializable {
    private String uid;
    private String nickname;
    private String msg;
    private int costlevel;
    private int rcostlevel;
    private int sex;
    /** The sender's level (the server's key is spelt "lever"). */
    private int lever;
    private com.rentavan.melo.data.bean.RoomHonor honor;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMsg() {
        return msg;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public int getSex() {
        return sex;
    }

    public int getLever() {
        return lever;
    }

    public com.rentavan.melo.data.bean.RoomHonor getHonor() {
        return honor;
    }
}
