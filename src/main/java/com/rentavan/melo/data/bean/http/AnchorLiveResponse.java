package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.HallMasterData;

/** The answer to a host starting a live (start_live): the host's room (roomid, live_type). */
public class AnchorLiveResponse extends HttpBaseResponse {
    private HallMasterData data;

    public HallMasterData getData() {
        return data;
    }
}
