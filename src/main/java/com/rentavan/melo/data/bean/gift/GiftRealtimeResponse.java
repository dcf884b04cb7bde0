package com.rentavan.melo.data.bean.gift;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to sending a gift in a live room. */
public class GiftRealtimeResponse extends HttpBaseResponse {
    private GiftRealtimeData data;

    public GiftRealtimeData getData() {
        return data;
    }

}
