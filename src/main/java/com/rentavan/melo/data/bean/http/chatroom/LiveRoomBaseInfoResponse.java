package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** The answer to a room's live token: the room to enter, its chat room and its RTC channel. */
public class LiveRoomBaseInfoResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String roomid;
        private String chatroomid;
        /** The room's title. */
        private String roomname;
        /** The host's nickname. */
        private String nickname;
        /** The host's avatar. */
        private String appface;
        private int live_type;
        private long like_num;
        /** How many users are in the room. */
        private int online_num;
        private RtcConfig rtc;
        /** The room's gift boxes the user may rob. */
        private java.util.List<com.rentavan.melo.data.bean.GiftBao> gift_bao_list;

        public java.util.List<com.rentavan.melo.data.bean.GiftBao> getGift_bao_list() {
            return gift_bao_list;
        }

        /** The room's box as it stands (its progress, or open). */
        private com.rentavan.melo.data.bean.live.ElbeDexMsg box_msg;

        public com.rentavan.melo.data.bean.live.ElbeDexMsg getBox_msg() {
            return box_msg;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getChatroomid() {
            return chatroomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public int getLive_type() {
            return live_type;
        }

        public long getLike_num() {
            return like_num;
        }

        public int getOnline_num() {
            return online_num;
        }

        public RtcConfig getRtc() {
            return rtc;
        }

        /** The room's guest seats by seat number (an empty seat has no uid; islock 1: locked). */
        private java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> broadcast_users;

        public java.util.Map<Integer, com.rentavan.melo.data.bean.RoomUserInfo> getBroadcast_users() {
            return broadcast_users;
        }
    }
}
