package com.rentavan.melo.data.bean.http.chatroom;

import java.io.Serializable;
import java.util.List;

/** What a like did: the room's like count now, and the room messages it made. */
public class ChatroomSendLikeMsgData implements Serializable {
    private long like_num;
    private List<ChatroomSendMsg> broadcast_msg;

    public long getLike_num() {
        return like_num;
    }

    public List<ChatroomSendMsg> get_broadcast_msg() {
        return broadcast_msg;
    }

    /** 1 while the room keeps asking real likes, 0 once it stops. */
    private int realLike;

    public int getRealLike() {
        return realLike;
    }
}
