package com.rentavan.melo.data.bean.live;

import java.util.List;

/** A PK call's quick replies: the caller (uid, nickname, appface) and the three texts offered to send back. */
public class PkCallTipsBean {
    private String uid;
    private String nickname;
    private String appface;
    private List<String> msg_list;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }

    public List<String> getMsg_list() {
        return msg_list;
    }
}
