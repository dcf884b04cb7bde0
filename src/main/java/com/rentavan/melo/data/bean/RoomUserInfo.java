package com.rentavan.melo.data.bean;

import com.rentavan.melo.data.bean.live.BaseRoomUserInfo;

/** A user's card in a live room: who, the seat state (audio, livestate, islock) and the badges shown by the name. */
public class RoomUserInfo extends BaseRoomUserInfo {
    private String nickname;
    private String appface;
    private int sex;
    private int audio;
    private int livestate;
    private int islock;
    private int level;
    private RoomHonor honor;
    private int mystery;
    private int noble_type_id;
    private String nickname_colors;
    private int vip_type;
    /** 1: the entry holds an empty seat, not a user. */
    private int emptyUserFlag;
    private String recommend_score;

    public int getEmptyUserFlag() {
        return emptyUserFlag;
    }

    public void setEmptyUserFlag(int emptyUserFlag) {
        this.emptyUserFlag = emptyUserFlag;
    }

    public String getRecommend_score() {
        return recommend_score;
    }

    public void setRecommend_score(String recommend_score) {
        this.recommend_score = recommend_score;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAudio() {
        return audio;
    }

    public int getLivestate() {
        return livestate;
    }

    public int getIslock() {
        return islock;
    }

    public int getLevel() {
        return level;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public int getMystery() {
        return mystery;
    }

    public int getNoble_type_id() {
        return noble_type_id;
    }

    public String getNickname_colors() {
        return nickname_colors;
    }

    public int getVip_type() {
        return vip_type;
    }

    /** Picked as a receiver in the gift panel. */
    private transient boolean isSelecte;

    public boolean isSelecte() {
        return isSelecte;
    }

    public void setSelecte(boolean selecte) {
        isSelecte = selecte;
    }


    /** The user's age; 0 while they gave none. */
    private int age;
    /** The picture of the user's country flag; empty while none. */
    private String flag;

    public int getAge() {
        return age;
    }

    public String getFlag() {
        return flag;
    }
}
