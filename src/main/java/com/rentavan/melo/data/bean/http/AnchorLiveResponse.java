package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to a host starting a live (start_live). */
public class AnchorLiveResponse extends HttpBaseResponse {
}
