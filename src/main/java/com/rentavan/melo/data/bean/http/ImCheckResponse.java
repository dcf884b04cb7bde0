package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of a call check: what a minute of the call costs. */
public class ImCheckResponse extends HttpBaseResponse {
    private CheckData data;

    public CheckData getData() { return data; }

    public static class CheckData {
        private long price;

        public long getPrice() { return price; }

        /** The call's session (its RTC session id), the caller's entry and the callee's name. */
        private String rt_id;
        private String chat_from;
        private String nickname;
        /** The RTC channel the call is held in. */
        private com.rentavan.melo.data.bean.http.chatroom.RtcConfig rtc;

        public String getRt_id() { return rt_id; }
        public String getChat_from() { return chat_from; }
        public String getNickname() { return nickname; }
        public com.rentavan.melo.data.bean.http.chatroom.RtcConfig getRtc() { return rtc; }

        /** The caller's coins after the check; -1 when the server does not tell. */
        private long mycoin = -1;

        public long get_mycoin() { return mycoin; }
    }
}
