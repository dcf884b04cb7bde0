package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** A user's real-person verification (GETPERSONVERIFY): 1 verified, 2 in review, 0 none. */
public class VerifyResponse extends HttpBaseResponse {
    private VerifyData data;

    public VerifyData getData() {
        return data;
    }

    public static class VerifyData {
        private int realpersonverify;
        /** Whether the asker finished the steps before the face check (1). */
        private int realpersoncomplete;

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }
    }
}
