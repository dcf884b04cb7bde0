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
        /** The account's bound phone number, its bound email, and whether each is bound (1). */
        private String appuser;
        private int bindphone;
        private String email;
        private int bindemail;

        public String getAppuser() { return appuser; }
        public int getBindphone() { return bindphone; }
        public String getEmail() { return email; }
        public int getBindemail() { return bindemail; }
    }
}
