package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to a gift sent in a live room. */
public class ChatRoomSendGiftResponse extends HttpBaseResponse {

    /** A gift sent in the room as the room broadcasts it; during a PK (pk_id) the two rooms' scores after it, and how long its effect shows (giftTime). */
    public static class ChatBaseRoomSendGiftMsg implements java.io.Serializable {
        private long pk_id;
        private long room_score;
        private long room2_score;
        private int giftTime;

        public long getPk_id() {
            return pk_id;
        }

        public long getRoom_score() {
            return room_score;
        }

        public long getRoom2_score() {
            return room2_score;
        }

        public int getGiftTime() {
            return giftTime;
        }

    }
}
