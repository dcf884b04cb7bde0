package com.rentavan.melo.data.bean.live;

/** A user of a live room as the room's messages carry it; the heartbeat is the user's gift score shown on the seat. */
public class BaseRoomUserInfo implements java.io.Serializable {
    private String heartbeat;

    public String getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(String heartbeat) {
        this.heartbeat = heartbeat;
    }

    private String uid;
    /** The seat state, a RoomConstants.UserState ordinal. */
    private int status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The user's place in the room's list: a larger sort comes first, then a larger score. */
    private long sort;
    /** The user's gift score in this room. */
    private long score;
    /** The score as shown (e.g. "1.2K"). */
    private String user_score_format;

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getUser_score_format() {
        return user_score_format;
    }

    public void setUser_score_format(String user_score_format) {
        this.user_score_format = user_score_format;
    }
}
