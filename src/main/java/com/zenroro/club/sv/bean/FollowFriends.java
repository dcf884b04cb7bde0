package com.zenroro.club.sv.bean;

/** A user I follow, one row of the follow list (/live/fans/follow_list). */
public class FollowFriends {
    private String uid;
    private String appface;
    private String nickname;
    private int sex;
    private int age;
    private int wealthLevel;
    private int charmLevel;
    private String intro;
    /** 1 when the user follows me back, 0 when not. */
    private int isfans;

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

    public int getIsfans() {
        return isfans;
    }
}
