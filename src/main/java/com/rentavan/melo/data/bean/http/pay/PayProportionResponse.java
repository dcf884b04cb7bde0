package com.rentavan.melo.data.bean.http.pay;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** The answer of /cfgv2/init: the app's start configuration, kept in the cache for the next start. */
public class PayProportionResponse extends HttpBaseResponse implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private Adx adx;

        /** The splash ad, or null when there is none. */
        public Adx getAdx() {
            return adx;
        }
    }

    /** A splash ad: its image, until when it runs, and where a tap leads. */
    public static class Adx implements Serializable {
        private String img;
        private long end_time;
        private String uri_type;
        private String uri_param;

        public String getImg() {
            return img;
        }

        public long getEnd_time() {
            return end_time;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }
    }
}
