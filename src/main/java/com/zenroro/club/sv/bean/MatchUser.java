/*
 * Holds one matched user's profile as plain mutable fields, each with a getter and setter, and no
 * validation or derived values.
 */
package com.zenroro.club.sv.bean;

public class MatchUser {
    /**
     * age, distance and time are kept as strings exactly as set, with no numeric parsing or
     * formatting here.
     */
    private String age;
    private String appface;
    /**
     * appface_webp is a separate field from appface, and neither getter falls back to the other
     * when one is null.
     */
    private String appface_webp;
    private String distance;
    private String intro;
    /**
     * The int fields read 0 until set, while unset string fields read null, so callers cannot tell
     * an unset int from an explicit 0.
     */
    private int isVerfy;
    private int level;
    private String nickname;
    private int online;
    private int sex;
    private String time;
    private String uid;

    public String getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public String getAppface_webp() {
        return appface_webp;
    }

    public String getDistance() {
        return distance;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsVerfy() {
        return isVerfy;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
    }

    public int getSex() {
        return sex;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setAppface_webp(String appface_webp) {
        this.appface_webp = appface_webp;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsVerfy(int isVerfy) {
        this.isVerfy = isVerfy;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
