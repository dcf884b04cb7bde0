package com.rentavan.melo.thirds.nim.bean;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of sending a gift in the chat: the sender's coins after it, and the bag gift left. */
public class IMSendGiftNewResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /** 1: the gift was a call coupon, a video call starts at once. */
        private int isim;
        /** The bag gift's id and how many of it are left. */
        private int id;
        private int num;
        private long mycoin;

        public int getIsim() { return isim; }
        public int getId() { return id; }
        public int get_num() { return num; }
        public long get_mycoin() { return mycoin; }
}

/** The answer of a gift sent (to a moment or in a chat). */
public class IMSendGiftNewResponse extends HttpBaseResponse {
    private IMSendGiftNewBean data;

    public IMSendGiftNewBean getData() {
        return data;
    }
}
