package com.rentavan.melo.data.bean.http.im;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /social/im/fateBellIndex: the user's cupid hearts. */
public class CupidHeartNumResponse extends HttpBaseResponse {
    private CupidHeartNumData data;

    public CupidHeartNumData getData() {
        return data;
    }
}
