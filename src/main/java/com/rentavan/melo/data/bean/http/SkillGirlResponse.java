package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The answer of ApiUrls.HOME_ROOM_RECOMMEND: the users recommended to follow. */
public class SkillGirlResponse extends HttpBaseResponse {
    private List<SkillGirlBean> data;

    public List<SkillGirlBean> getData() { return data; }

    /** One recommended user; select is the grid's own mark, never sent by the server. */
    public static class SkillGirlBean {
        private long uid;
        private String nickname;
        private String appface;
        private transient boolean select;

        public long getUid() { return uid; }

        public String getNickname() { return nickname; }

        public String getAppface() { return appface; }

        public boolean isSelect() { return select; }

        public void setSelect(boolean select) { this.select = select; }
    }
}
