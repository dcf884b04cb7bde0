package com.rentavan.melo.data.bean;

/** A gift box of the room (opened by the room's viewers). */
public class GiftBao implements java.io.Serializable {
    /** The box (id), what robbing it awards, its state (0: not robbed yet) and the tag its tip is shown once for. */
    private String id;
    private String award_format;
    private Integer status;
    private String tag;

    public String getId() { return id; }
    public String getAward_format() { return award_format; }
    public Integer getStatus() { return status; }
    public String getTag() { return tag; }

}
