package com.rentavan.melo.data.bean.live;

import com.mt.http.bean.HttpBaseResponse;

/** The answer with the room's lucky box. */
public class ElbeDexInfoResponse extends HttpBaseResponse {

    private ElbeDexInfo data;

    public ElbeDexInfo getData() {
        return data;
    }
}
