package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to a like of the room. */
public class ChatRoomSendLikeResponse extends HttpBaseResponse {
    private ChatroomSendLikeMsgData data;

    public ChatroomSendLikeMsgData getData() {
        return data;
    }
}
