package com.rentavan.melo.data.bean.gift;

/** A receiver of a gift and its heartbeat (gift score) after it. */
public class RoomUser implements java.io.Serializable {
    private String uid;
    private String heartbeat;

    public String getUid() {
        return uid;
    }

    public String getHeartbeat() {
        return heartbeat;
    }

    /** The receiver's name, avatar and avatar frame; with ui style 1100 its own repeat count and gear. */
    private String nickname;
    private String appface;
    private int head_id;
    private Integer giftRepeatNum;
    private int giftGear;

    public String getNickname() { return nickname; }
    public String getAppface() { return appface; }
    public int getHead_id() { return head_id; }
    public Integer getGiftRepeatNum() { return giftRepeatNum; }
    public int getGiftGear() { return giftGear; }

}
