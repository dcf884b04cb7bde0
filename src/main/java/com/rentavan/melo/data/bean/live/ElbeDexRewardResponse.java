package com.rentavan.melo.data.bean.live;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to claiming the room's lucky box. */
public class ElbeDexRewardResponse extends HttpBaseResponse {
    private ElbeDexReward data;

    public ElbeDexReward getData() {
        return data;
    }
}
