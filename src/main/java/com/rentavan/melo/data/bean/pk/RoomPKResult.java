package com.rentavan.melo.data.bean.pk;

/** The result of a PK. */
public class RoomPKResult implements java.io.Serializable {

    /** The PK, the tip it carries, the room that won (empty on a draw) and the two rooms' final scores. */
    private long pk_id;
    private String content;
    private String win_roomid;
    private long room_score;
    private long room2_score;

    public long getPk_id() { return pk_id; }
    public String getContent() { return content; }
    public String getWin_roomid() { return win_roomid; }
    public long getRoom_score() { return room_score; }
    public long getRoom2_score() { return room2_score; }
}
