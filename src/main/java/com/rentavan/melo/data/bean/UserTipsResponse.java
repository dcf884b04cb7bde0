/*
 * Nests the partner's profile two levels down, under data and then userinfo, so readers call
 * getData().getUserinfo(). Neither level has a setter or a default, so either may be null.
 */
package com.rentavan.melo.data.bean;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /live/room/user_tips: the other user of a call, as the pay screen's header shows them. */
public class UserTipsResponse extends HttpBaseResponse {
    private TipsData data;

    public TipsData getData() { return data; }

    public static class TipsData {
        private UserInfo userinfo;

        public UserInfo getUserinfo() { return userinfo; }
    }

    public static class UserInfo {
        private String uid;
        private int sex;
        private String nickname;
        private String appface;

        public String getUid() { return uid; }
        public int getSex() { return sex; }
        public String getNickname() { return nickname; }
        public String getAppface() { return appface; }

        /**
         * These int fields keep Java's default 0 unless set, so 0 can mean either unset or a real
         * value.
         */
        private int follow;
        private String flag;
        private int age;
        private int level;

        public int getFollow() { return follow; }
        public String getFlag() { return flag; }
        public int getAge() { return age; }
        public int getLevel() { return level; }
    }
}
