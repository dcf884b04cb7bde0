package com.rentavan.melo.data.bean.pk;

/** A PK box or PK state pushed to the room. */
public class RoomPKBao implements java.io.Serializable {

    /** The PK this message belongs to, the tip it carries and how many seconds its stage lasts. */
    private long pk_id;
    private String content;
    private int countdown;

    public long getPk_id() { return pk_id; }
    public String getContent() { return content; }
    public int getCountdown() { return countdown; }
}
