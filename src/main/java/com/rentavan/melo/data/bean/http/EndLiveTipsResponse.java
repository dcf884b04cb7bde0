package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer that a live has ended. */
public class EndLiveTipsResponse extends HttpBaseResponse {

    /** What the host is told when the live ends. */
    public static class EndLiveTips implements java.io.Serializable {
    }
}
