package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /v1-1/im/msg_trans: the text translated into the viewer's language. */
public class TranslateResponse extends HttpBaseResponse {
    private TranslateData data;

    public TranslateData getData() {
        return data;
    }

    public static class TranslateData {
        private String output;

        public String getOutput() {
            return output;
        }
    }
}
