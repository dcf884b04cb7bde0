package com.rentavan.melo.data.bean;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to asking for a lucky gift's box (/live/gift/getLuckGiftGiftBao): the box to rob. */
public class LuckGiftRopResponse extends HttpBaseResponse {
    private LuckGiftRobData data;

    public LuckGiftRobData getData() { return data; }
}
