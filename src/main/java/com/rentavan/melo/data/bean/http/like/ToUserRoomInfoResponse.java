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
        // The signed-in user's own profile fields, sent when the editor asks (is_edit).
        private String birthday;
        private String intro;
        private String default_intro;
        private int header_score;
        private KeyValue marriage;
        private String skills;
        private String skill_keys;
        private java.util.List<com.zenroro.club.sv.bean.http.my.TagResponse.Tags> tag;
        private java.util.List<KeyValue> speak_lang;
        private KeyValue trade;
        private String resident;
        private String height;
        private String weight;
        private String income;

        public String getBirthday() { return birthday; }
        public String getIntro() { return intro; }
        /** The text the server shows while the user has written no signature. */
        public String getDefaultIntro() { return default_intro; }
        public int getHeaderScore() { return header_score; }
        /** The marital status: key 1-based as the editor sends it, and its text; null while none. */
        public KeyValue getMarriage() { return marriage; }
        /** The skills' names, comma-separated ("" while none). */
        public String getSkills() { return skills; }
        /** The skills' keys, comma-separated, in the order of getSkills. */
        public String getSkill_keys() { return skill_keys; }
        public java.util.List<com.zenroro.club.sv.bean.http.my.TagResponse.Tags> getTag() { return tag; }
        public java.util.List<KeyValue> getSpeak_lang() { return speak_lang; }
        public KeyValue getTrade() { return trade; }
        public String getResident() { return resident; }
        public String getHeight() { return height; }
        public String getWeight() { return weight; }
        public String getIncome() { return income; }

        /** A chosen value: the key the server keeps and the text shown. */
        public static class KeyValue implements Serializable {
            private String key;
            private String value;

            public String getKey() { return key; }
            public String getValue() { return value; }
        }
    }
}
