/*
 * Carries one room chat line as the server broadcasts it: the speaker's uid, nickname and text,
 * plus the speaker's look (avatar, level, noble and VIP marks, colors, honor and room card). Every
 * field has a getter and none has a setter, so values come only from a constructor or
 * deserialization.
 */
package com.rentavan.melo.data.bean.http.chatroom;

import java.io.Serializable;

/** A room message as the server broadcasts it: who said it and what. */
public class ChatroomSendMsg implements Serializable {
    private String uid;
    private String nickname;
    private String msg;

    /**
     * Java drops the implicit default constructor once the three-argument one is declared, so this
     * is needed for building an empty instance to fill.
     */
    public ChatroomSendMsg() {
    }

    /** A message said in the room, as the chat room brings it. */
    public ChatroomSendMsg(String uid, String nickname, String msg) {
        // Only these three fields are set here, so a message built this way keeps null strings and
        // 0 ints for all of the look fields below.
        this.uid = uid;
        this.nickname = nickname;
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMsg() {
        return msg;
    }

    private String appface;
    private int sex;
    private int level;
    private int mystery;
    private int noble_type_id;
    private String nickname_colors;
    private String noble_custom_auth_icon;
    private int vip_type;
    private String msg_color;
    private com.rentavan.melo.data.bean.RoomHonor honor;
    /** The speaker's room card. */
    private com.rentavan.melo.data.bean.RoomUserInfo card;

    public String getAppface() {
        return appface;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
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

    public String getNoble_custom_auth_icon() {
        return noble_custom_auth_icon;
    }

    public int getVip_type() {
        return vip_type;
    }

    public String getMsg_color() {
        return msg_color;
    }

    public com.rentavan.melo.data.bean.RoomHonor getHonor() {
        return honor;
    }

    public com.rentavan.melo.data.bean.RoomUserInfo get_card() {
        return card;
    }
}
