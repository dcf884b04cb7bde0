package com.rentavan.melo.data.bean.http.like;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** The answer about a user's room: the room owner's uid, sex and real-person check. */
public class ToUserRoomInfoResponse extends HttpBaseResponse {
    private ToUserRoom data;

    public ToUserRoom getData() { return data; }

    public static class ToUserRoom implements Serializable {
        private int uid;
        private int sex;
        private int realpersoncomplete;

        public int getUid() { return uid; }
        public int getSex() { return sex; }
        public int getRealpersoncomplete() { return realpersoncomplete; }
        public void setRealpersoncomplete(int realpersoncomplete) { this.realpersoncomplete = realpersoncomplete; }
    }
}
