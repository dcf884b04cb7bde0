package com.rentavan.melo.data.bean.http.chatroom;

import java.io.Serializable;

/** A room message as the server broadcasts it: who said it and what. */
public class ChatroomSendMsg implements Serializable {
    private String uid;
    private String nickname;
    private String msg;

    public ChatroomSendMsg() {
    }

    /** A message said in the room, as the chat room brings it. */
    public ChatroomSendMsg(String uid, String nickname, String msg) {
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
}
