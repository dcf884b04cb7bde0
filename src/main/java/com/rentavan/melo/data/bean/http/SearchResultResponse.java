package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.http.vip.VipBaseBean;
import com.rentavan.melo.data.bean.noble.NobleInfoBean;

/** The answer of the user search (/user/search): the users found. */
public class SearchResultResponse extends HttpBaseResponse {

    private java.util.List<Search> data;

    public java.util.List<Search> getData() { return data; }

    /** A user found: who he is, his badges and, while he is live (isLive 1), his room. */
    public static class Search implements java.io.Serializable {
        private int uid;
        private String appface;
        private String nickname;
        private int sex;
        private int level;
        private int isLive;
        private RoomInfo room_info;
        private NobleInfoBean noble_info;
        private VipBaseBean vip_info;

        public int getUid() { return uid; }
        public String getAppface() { return appface; }
        public String getNickname() { return nickname; }
        public int getSex() { return sex; }
        public int getLevel() { return level; }
        public int getIsLive() { return isLive; }
        public RoomInfo getRoom_info() { return room_info; }
        public NobleInfoBean getNoble_info() { return noble_info; }
        public VipBaseBean getVip_info() { return vip_info; }
    }

    /** The room a found user is live in: its id and kind (1 a party, 2 a live). */
    public static class RoomInfo implements java.io.Serializable {
        private int room_id;
        private int room_type;

        public int getRoom_id() { return room_id; }
        public int getRoom_type() { return room_type; }
    }
}
