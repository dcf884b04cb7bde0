package com.rentavan.melo.data.bean.live;

import com.mt.http.bean.HttpBaseResponse;

/** The answer with a live's settings. */
public class LiveSetResponse extends HttpBaseResponse {

    /** A live setting a host changed. */
    public static class LiveSetBean implements java.io.Serializable {
    }
}
