package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to translating a room message. */
public class TranslateResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The message in the user's language (output); is_same 1 when it already was. */
    public static class Data implements java.io.Serializable {
        private String output;
        private int is_same;

        public String getOutput() {
            return output;
        }

        public int getIs_same() {
            return is_same;
        }
    }
}
