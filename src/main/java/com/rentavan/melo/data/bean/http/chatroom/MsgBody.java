package com.rentavan.melo.data.bean.http.chatroom;

/**
 * One message of the live room's channel, as the server broadcasts it: its type (a
 * LiveRoomMsgDispatcher.LiveRoomMsgType key) and its payload, which the dispatcher turns into the
 * bean of that type before the room hears it.
 */
public class MsgBody<T> {

    private String type;
    private T data;

    public MsgBody() {
    }

    public MsgBody(String type, T data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
