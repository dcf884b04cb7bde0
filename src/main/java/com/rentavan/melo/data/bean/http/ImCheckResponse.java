package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of a call check: what a minute of the call costs. */
public class ImCheckResponse extends HttpBaseResponse {
    private CheckData data;

    public CheckData getData() { return data; }

    public static class CheckData {
        private long price;

        public long getPrice() { return price; }
    }
}
