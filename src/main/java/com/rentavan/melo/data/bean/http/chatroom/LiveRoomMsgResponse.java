package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/**
 * The answer of a room action whose effect the server also broadcasts: the messages it sent to the
 * room (_broadcast_msg), which the acting client replays at once.
 */
public class LiveRoomMsgResponse extends HttpBaseResponse {

    private MsgData data;

    public MsgData getData() {
        return data;
    }

    public static class MsgData {
        private List<MsgBody<Object>> _broadcast_msg;

        public List<MsgBody<Object>> get_broadcast_msg() {
            return _broadcast_msg;
        }
    }
}
