package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** A recommended user: avatar, name, whether online, country flag, sex and level, age, and how a call with him starts. */
public class RecommendUser implements Serializable {
    private int uid;
    private String nickname;
    private String appface_webp;
    private int online;
    private String flag;
    private int sex;
    private int level;
    private String age;
    /** 0 a greeting, 1 a chat opens when his call button is tapped. */
    private int im_call_status;

    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAppface_webp() { return appface_webp; }
    public int getOnline() { return online; }
    public String getFlag() { return flag; }
    public int getSex() { return sex; }
    public int getLevel() { return level; }
    public String getAge() { return age; }
    public int getIm_call_status() { return im_call_status; }
}
