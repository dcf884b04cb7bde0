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
        private String uid;
        private String nickname;
        private int timeout;

        public int getId() {
            return id;
        }

        public String getUid() {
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
    
        /** The call's business id, how the mission came (from_type) and how the girl is paid (income_type). */
        private String bizid;
        private int from_type;
        private int income_type;
        /** 2: the small "connect" banner (MatchConnectDialog); otherwise the full mission invite. */
        private int page_type;
        /** Free matches left (positive: this one is free) and 1 when the boy must recharge first. */
        private int free_num;
        private int show_pay;
        /** 0 when the invite came outside a live room. */
        private int source;
        private String star_img;
        private int realpersonverify;
        private int total_score;
        /** The price line (what a minute costs). */
        private String price_content;
        /** Why the mission failed on this side, for the report; never sent by the server. */
        private transient String errorMsg;

        public String getBizid() { return bizid; }
        public int getFrom_type() { return from_type; }
        public int getIncome_type() { return income_type; }
        public int getPage_type() { return page_type; }
        public int getFree_num() { return free_num; }
        public int getShow_pay() { return show_pay; }
        public int getSource() { return source; }
        public String getStar_img() { return star_img; }
        public int getRealpersonverify() { return realpersonverify; }
        public int getTotal_score() { return total_score; }
        public String getPrice_content() { return price_content; }
        public String getErrorMsg() { return errorMsg; }
        public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    }
}
