package com.rentavan.melo.data.bean;

/** A close friend (a user I follow who follows me back), one row of /v1-1/match/sweet_friend. */
public class CloseFriends {
    private int uid;
    private String appface;
    private String nickname;
    private int sex;
    private int age;
    private int wealthLevel;
    private int charmLevel;
    /** How close the two are (the intimacy level). */
    private int sweetLevel;
    /** When the friend was last active, as the server words it ("5 min ago"). */
    private String beforeSecond;
    /** 1 while the friend is online, 0 when not. */
    private int online;

    public int getUid() {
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

    public int getSweetLevel() {
        return sweetLevel;
    }

    public String getBeforeSecond() {
        return beforeSecond;
    }

    public int getOnline() {
        return online;
    }
}
