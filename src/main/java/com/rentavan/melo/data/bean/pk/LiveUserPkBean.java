package com.rentavan.melo.data.bean.pk;

/** A user's PK contribution. */
public class LiveUserPkBean implements java.io.Serializable {

    /** Who gave to one side of the PK and how much. */
    private String uid;
    private String nickname;
    private String appface;
    private long score;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAppface() { return appface; }
    public long getScore() { return score; }
}
