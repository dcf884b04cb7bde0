package com.rentavan.melo.thirds.nim.bean;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of a gift sent (to a moment or in a chat). */
public class IMSendGiftNewResponse extends HttpBaseResponse {
    private IMSendGiftNewBean data;

    public IMSendGiftNewBean getData() {
        return data;
    }
}
