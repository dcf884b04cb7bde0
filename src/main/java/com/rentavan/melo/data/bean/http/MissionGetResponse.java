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
    }
}
