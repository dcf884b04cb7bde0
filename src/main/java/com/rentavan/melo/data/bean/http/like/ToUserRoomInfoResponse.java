package com.rentavan.melo.data.bean.http.like;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** The answer about a user's room: the room owner's uid, sex and real-person check. */
public class ToUserRoomInfoResponse extends HttpBaseResponse {
    private ToUserRoom data;

    public ToUserRoom getData() { return data; }

    public static class ToUserRoom implements Serializable {
        private int uid;
        private int sex;
        private int realpersoncomplete;

        public int getUid() { return uid; }
        public int getSex() { return sex; }
        public int getRealpersoncomplete() { return realpersoncomplete; }
        public void setRealpersoncomplete(int realpersoncomplete) { this.realpersoncomplete = realpersoncomplete; }

        // The user's own profile as the "me" page shows it (/account/userinfo).
        private String nickname;
        private String appface;
        /** 0 while the profile misses data the app asks for (nickname, sex). */
        private int is_complete_info;
        private int verifyLevel;
        private com.rentavan.melo.data.bean.VipInfo vip_info;
        private com.rentavan.melo.data.bean.RoomHonor honor;
        private int followCount;
        private int fansCount;
        private int friendCount;
        /** New fans since the fans list was last opened, as text; empty when none. */
        private String fans_unread_num;
        private int wealthLevel;
        private int charmLevel;

        public String getNickname() { return nickname; }
        public String getAppface() { return appface; }
        public int getIs_complete_info() { return is_complete_info; }
        public int getVerifyLevel() { return verifyLevel; }
        public com.rentavan.melo.data.bean.VipInfo getVip_info() { return vip_info; }
        public com.rentavan.melo.data.bean.RoomHonor getHonor() { return honor; }
        public int getFollowCount() { return followCount; }
        public int getFansCount() { return fansCount; }
        public int getFriendCount() { return friendCount; }
        public String getFans_unread_num() { return fans_unread_num; }
        public int getWealthLevel() { return wealthLevel; }
        public int getCharmLevel() { return charmLevel; }
        /** The account's bound phone number, its bound email, and whether each is bound (1). */
        private String appuser;
        private int bindphone;
        private String email;
        private int bindemail;

        public String getAppuser() { return appuser; }
        public int getBindphone() { return bindphone; }
        public String getEmail() { return email; }
        public int getBindemail() { return bindemail; }
    }
}
