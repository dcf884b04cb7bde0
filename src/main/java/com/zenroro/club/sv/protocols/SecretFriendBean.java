/*
 * Read-only holder of one friend's id, nickname and avatar; the class itself never assigns these
 * fields, so unset ones read as null.
 */
package com.zenroro.club.sv.protocols;

/** A friend of the secret space (/social/sweet/lists). */
public class SecretFriendBean {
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
