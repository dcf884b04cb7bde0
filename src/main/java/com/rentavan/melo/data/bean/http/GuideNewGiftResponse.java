package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to /live/guide/gift_new_user: the gift a new user is led to send (its id). */
public class GuideNewGiftResponse extends HttpBaseResponse {
    private int data;

    public int getData() { return data; }
}
