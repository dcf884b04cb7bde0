package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

/** The answer with the room's information for a user entering it. */
public class ChatRoomUserInfoResponse extends HttpBaseResponse {

    /** A member of the room whose state changed (in, out, muted). */
    public static class ChatBaseRoomInfo extends com.rentavan.melo.data.bean.RoomUserInfo {
    }

    /** A wheel-of-luck draw pushed to the room. */
    public static class WheelSurfBao implements java.io.Serializable {
        /** The wheel's gift box: its tip, its gift and the seconds until it opens. */
        private String msg;
        private int giftid;
        private long countdown;

        public String getMsg() { return msg; }
        public int getGiftid() { return giftid; }
        public long getCountdown() { return countdown; }
    }

    /** A banner shown on the room. */
    public static class TagBanner implements java.io.Serializable {
    }

    /** The network state of a seat. */
    public static class PartNetInfo implements java.io.Serializable {
    }
}
