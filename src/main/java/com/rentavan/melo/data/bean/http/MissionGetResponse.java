package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** A speed-match mission offered to this user: who asks, and until when. */
public class MissionGetResponse extends HttpBaseResponse {

    private MissionUserInfo data;

    public MissionUserInfo getData() {
        return data;
    }

    public static class MissionUserInfo {
        private int id;
        private long uid;
        private String nickname;
        private int timeout;

        public int getId() {
            return id;
        }

        public long getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        /** Seconds the offer stays open. */
        public int getTimeout() {
            return timeout;
        }

        private int type;
        private int avChatType;
        private String rt_id;
        private String appface;
        private String tappface;
        private int sex;

        /** 3 an audio call, 4 a video call; other values defer to avChatType. */
        public int getType() {
            return type;
        }

        public int getAvChatType() {
            return avChatType;
        }

        /** The call session of the mission. */
        public String getRt_id() {
            return rt_id;
        }

        public String getAppface() {
            return appface;
        }

        /** The other user's avatar, when appface is missing. */
        public String getTappface() {
            return tappface;
        }

        public int getSex() {
            return sex;
        }
    }
}
