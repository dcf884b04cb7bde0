package com.zenroro.club.sv.bean;

/** A user who follows me, one row of the fans list (/live/fans/fans_list). */
public class FansFriends {
    private String uid;
    private String appface;
    private String nickname;
    private int sex;
    private int age;
    private int wealthLevel;
    private int charmLevel;
    private String intro;
    /** 1 when I follow the user back, 0 when not. */
    private int follow;

    public String getUid() {
        return uid;
    }

    public String getAppface() {
        return appface;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getIntro() {
        return intro;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
