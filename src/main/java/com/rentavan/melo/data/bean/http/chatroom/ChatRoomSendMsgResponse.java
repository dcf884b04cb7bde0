package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;
import java.util.List;

/** The answer to a room message: the room messages it made, to show. */
public class ChatRoomSendMsgResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<ChatroomSendMsg> broadcast_msg;

        public List<ChatroomSendMsg> get_broadcast_msg() {
            return broadcast_msg;
        }
    }
}
