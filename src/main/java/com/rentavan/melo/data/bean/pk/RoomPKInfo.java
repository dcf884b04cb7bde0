package com.rentavan.melo.data.bean.pk;

/** The PK the room is in. */
public class RoomPKInfo implements java.io.Serializable {

    /** The PK and the opposing room with its host. */
    private long pk_id;
    private String roomid;
    private String nickname;
    private String appface;

    public long getPk_id() { return pk_id; }
    public String getRoomid() { return roomid; }
    public String getNickname() { return nickname; }
    public String getAppface() { return appface; }
}
