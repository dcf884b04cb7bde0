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

        // A user's profile page (/v1-1/user/space_light and /v1-1/user/space_extend).
        private int age;
        private String star_img;
        private int realpersonverify;
        private String homepage_video;
        private java.util.List<Photos> photo;
        private String nickname_colors;
        private String flag;
        private String distance;
        private String time;
        private int onlineflg;
        private int feedNum;
        private int isfeed;
        private int is_free_1v1;
        private NobleInfo noble_info;
        private String room_id;
        private int live_type;
        private int anyous_realtime_status;
        private int realtime_status;
        private int btn_color;
        private String video_price;
        private int chat_up;
        private int check_retention_dialog;
        private DatingMainIndex dating_main_index;
        private int girl_type;
        private java.util.List<String> glory;
        private int isFollow;
        private RankInfoBean rankinfo;
        private int paring;
        private String roombg;
        private String roombg_thumbnail;
        /** The data tab's rows (birthday, resident area and the like), in the order shown. */
        private java.util.List<DataRow> data_rows;

        public int getAge() { return age; }
        public String getStar_img() { return star_img; }
        public int getRealpersonverify() { return realpersonverify; }
        public String getHomepage_video() { return homepage_video; }
        public java.util.List<Photos> getPhoto() { return photo; }
        public String getNickname_colors() { return nickname_colors; }
        public String getFlag() { return flag; }
        public String getDistance() { return distance; }
        public String getTime() { return time; }
        public int getOnlineflg() { return onlineflg; }
        public int getFeedNum() { return feedNum; }
        public int getIsfeed() { return isfeed; }
        public int getIs_free_1v1() { return is_free_1v1; }
        public NobleInfo getNoble_info() { return noble_info; }
        public String getRoom_id() { return room_id; }
        public int getLive_type() { return live_type; }
        public int getAnyous_realtime_status() { return anyous_realtime_status; }
        public int getRealtime_status() { return realtime_status; }
        public int getBtn_color() { return btn_color; }
        public String getVideo_price() { return video_price; }
        public int getChat_up() { return chat_up; }
        public void setChat_up(int chat_up) { this.chat_up = chat_up; }
        public int getCheck_retention_dialog() { return check_retention_dialog; }
        public DatingMainIndex getDating_main_index() { return dating_main_index; }
        public int getGirl_type() { return girl_type; }
        public java.util.List<String> getGlory() { return glory; }
        public int getIsFollow() { return isFollow; }
        public void setIsFollow(int isFollow) { this.isFollow = isFollow; }
        public RankInfoBean getRankinfo() { return rankinfo; }
        public int getParing() { return paring; }
        public String getRoombg() { return roombg; }
        public String getRoombg_thumbnail() { return roombg_thumbnail; }
        public java.util.List<DataRow> getData_rows() { return data_rows; }
    }

    /** One row of a profile's data tab: what it is and its value. */
    public static class DataRow implements Serializable {
        private String title;
        private String value;

        public String getTitle() { return title; }
        public String getValue() { return value; }
    }

    /** One photo of a profile's gallery. */
    public static class Photos implements Serializable {
        private String img_url;

        public String getImg_url() { return img_url; }
        public void setImg_url(String img_url) { this.img_url = img_url; }
    }

    /** The noble rank a profile shows: nameplate, medal and custom badge. */
    public static class NobleInfo implements Serializable {
        private int noble_type_id;
        private String noble_medal_img;
        private String noble_name;
        private String noble_name_img;
        private String noble_custom_auth_icon;
        private String noble_custom_auth_str;

        public int getNoble_type_id() { return noble_type_id; }
        public String getNoble_medal_img() { return noble_medal_img; }
        public String getNoble_name() { return noble_name; }
        public String getNoble_name_img() { return noble_name_img; }
        public String getNoble_custom_auth_icon() { return noble_custom_auth_icon; }
        public String getNoble_custom_auth_str() { return noble_custom_auth_str; }
    }

    /** The honour rank of a profile: its place, its style (golden, silver, coppery) and its backgrounds. */
    public static class RankInfoBean implements Serializable {
        private String rank;
        private String style;
        private AnimalBean info_animal;
        private AnimalBean face_animal;

        public String getRank() { return rank; }
        public String getStyle() { return style; }
        public AnimalBean getInfo_animal() { return info_animal; }
        public AnimalBean getFace_animal() { return face_animal; }

        /** A background: its kind (jpg, webp, svga, mp4) and address. */
        public static class AnimalBean implements Serializable {
            private String type;
            private String url;

            public String getType() { return type; }
            public String getUrl() { return url; }
        }
    }

    /** A route the server names: its kind and parameter. */
    public static class UriType implements Serializable {
        private String uri_type;
        private String uri_param;

        public String getUri_type() { return uri_type; }
        public String getUri_param() { return uri_param; }
    }

    /** The popularity block of a profile: score, stars, status and the impressions others left. */
    public static class DatingMainIndex implements Serializable {
        private java.util.List<com.rentavan.melo.data.bean.popularity.ImpressionLabel> impression_label;
        private String display_score;
        private float star_count;
        private int user_status_type;
        private long countdown_time;
        private String illustrate_icon;
        private String illustrate_content;
        private UriType help_uri_type;

        public java.util.List<com.rentavan.melo.data.bean.popularity.ImpressionLabel> getImpression_label() { return impression_label; }
        public String getDisplay_score() { return display_score; }
        public float getStar_count() { return star_count; }
        public int getUser_status_type() { return user_status_type; }
        public long getCountdown_time() { return countdown_time; }
        public String getIllustrate_icon() { return illustrate_icon; }
        public String getIllustrate_content() { return illustrate_content; }
        public UriType getHelp_uri_type() { return help_uri_type; }
    }
}
