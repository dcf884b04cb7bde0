package com.rentavan.melo.data.bean.gift;

import java.util.List;

/**
 * A gift as a track row of the room shows it: the gift (id, text, picture), the sender, the
 * receivers, and the count the row counts up to. Rows of the same gift, sender and receivers are
 * one combo (receiverStr tells the receivers apart).
 */
public class RoomGiftModel implements java.io.Serializable {
    private final String giftId;
    private final String giftName;
    private final int giftCount;
    private int finalCount;
    private final String giftPic;
    private final String sendUserId;
    private final String sendUserName;
    private final String sendUserPic;
    private final long time;
    private Integer uiStyle = 0;
    private int gear;
    private List<RoomUser> receiveUsers;
    private int honorHeadId;
    private long showTime;
    private long winCoin;

    public RoomGiftModel(String giftId, String giftName, int giftCount, int finalCount, String giftPic,
                         String sendUserId, String sendUserName, String sendUserPic, long time) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftCount = giftCount;
        this.finalCount = finalCount;
        this.giftPic = giftPic;
        this.sendUserId = sendUserId;
        this.sendUserName = sendUserName;
        this.sendUserPic = sendUserPic;
        this.time = time;
    }

    public String getGiftId() { return giftId; }
    public String getGiftName() { return giftName; }
    public int getGiftCount() { return giftCount; }
    public String getGiftPic() { return giftPic; }
    public String getSendUserId() { return sendUserId; }
    public String getSendUserName() { return sendUserName; }
    public String getSendUserPic() { return sendUserPic; }
    public long getTime() { return time; }

    /** The count the row shows (the combo's repeat count). */
    public int getFinalCount() { return finalCount; }
    public void setFinalCount(int finalCount) { this.finalCount = finalCount; }

    /** The row's style (0 or 1: one receiver named; 2: the receivers' avatars; 1100: one row per receiver). */
    public Integer getUiStyle() { return uiStyle; }
    public void setUiStyleValue(Integer uiStyle) { this.uiStyle = uiStyle == null ? 0 : uiStyle; }

    /** The level the server gave the combo (0: none, the level follows the count). */
    public void setGear(int gear) { this.gear = gear; }

    public List<RoomUser> getReceiveUsers() { return receiveUsers; }
    public void setReceiveUsers(List<RoomUser> receiveUsers) { this.receiveUsers = receiveUsers; }

    public int getHonorHeadId() { return honorHeadId; }
    public void setHonorHeadId(int honorHeadId) { this.honorHeadId = honorHeadId; }

    public long getShowTime() { return showTime; }
    public void setShowTime(long showTime) { this.showTime = showTime; }

    public long getWinCoin() { return winCoin; }
    public void setWinCoin(long winCoin) { this.winCoin = winCoin; }

    /** The receivers' uids joined: rows of the same gift and sender combine only for the same receivers. */
    public String getReceiverStr() {
        StringBuilder builder = new StringBuilder();
        if (receiveUsers != null) {
            for (RoomUser user : receiveUsers) {
                if (builder.length() > 0) builder.append(',');
                builder.append(user.getUid());
            }
        }
        return builder.toString();
    }

    private RoomUser singleReceiver() {
        return receiveUsers != null && receiveUsers.size() == 1 ? receiveUsers.get(0) : null;
    }

    /** The receivers' names joined with "、". */
    public String getReceiverUserName() {
        StringBuilder builder = new StringBuilder();
        if (receiveUsers != null) {
            for (RoomUser user : receiveUsers) {
                if (builder.length() > 0) builder.append('\u3001');
                builder.append(user.getNickname() == null ? "" : user.getNickname());
            }
        }
        return builder.toString();
    }

    /** The receiver's avatar when there is one receiver (several show as a row of avatars instead). */
    public String getReceiveUserPic() {
        RoomUser user = singleReceiver();
        return user == null ? null : user.getAppface();
    }

    public int getReceiverUserHonorHeadId() {
        RoomUser user = singleReceiver();
        return user == null ? 0 : user.getHead_id();
    }

    /**
     * The row's level (1-5) for count gifts: the server's gear when it gave one, else by the
     * count: under 10, under 66, under 188, under 520, and 520 or more.
     */
    public int comboLevel(int count) {
        if (gear > 0) return Math.min(gear, 5);
        if (count < 10) return 1;
        if (count < 66) return 2;
        if (count < 188) return 3;
        if (count < 520) return 4;
        return 5;
    }
}
