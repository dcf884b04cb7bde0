package com.rentavan.melo.data.bean.http.hall;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.live.LiveListBean;

/** The answer of the live list (ApiUrls.LIVE_CFG_LIST): one page of rooms with the tags, countries and filters. */
public class LiveCfgListResponse extends HttpBaseResponse {
    public LiveListBean data;
}
