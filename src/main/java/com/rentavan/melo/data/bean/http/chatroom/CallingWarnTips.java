package com.rentavan.melo.data.bean.http.chatroom;

import java.io.Serializable;
import java.util.List;

/** The warnings shown before a call in the room: whether to show them ("1") and their lines. */
public class CallingWarnTips implements Serializable {
    private String warn_tips_show;
    private List<String> warn_tips;

    public String getWarn_tips_show() {
        return warn_tips_show;
    }

    public List<String> getWarn_tips() {
        return warn_tips;
    }
}
