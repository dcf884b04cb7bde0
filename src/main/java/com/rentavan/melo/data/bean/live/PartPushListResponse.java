package com.rentavan.melo.data.bean.live;

import com.mt.http.bean.HttpBaseResponse;

/** The answer listing the party hosts whose pushes one gets, each with its push switch. */
public class PartPushListResponse extends HttpBaseResponse {

    /** A party host and the state of its pushes (0 on, else off). */
    public static class HostPush implements java.io.Serializable {
        private String appface;
        private String nickname;
        private int status;
        private String flag;
        private int sex;
        private int age;
        private int level;

        public String getAppface() { return appface; }
        public String getNickname() { return nickname; }
        public int getStatus() { return status; }
        public String getFlag() { return flag; }
        public int getSex() { return sex; }
        public int getAge() { return age; }
        public int getLevel() { return level; }
    }
}
