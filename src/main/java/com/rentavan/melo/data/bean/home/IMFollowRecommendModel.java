/*
 * Holds one suggested user's id, display name and avatar, read through getters only, with no
 * setters.
 */
package com.rentavan.melo.data.bean.home;

/** A user suggested to follow (/feed/social/getFollowRecommend). */
public class IMFollowRecommendModel {
    private String uid;
    private String nickname;
    private String appface;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppface() {
        return appface;
    }
}
