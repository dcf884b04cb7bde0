package com.zenroro.club.sv.bean.http.dynamic;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** Users recommended between the moments of the feed. */
public class DynamicRecommendResponse extends HttpBaseResponse {

    /** One recommended user. */
    public static class DynamicRecommendItem implements Serializable {
        private String uid;
        private String uname;
        private String appface;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getAppface() {
            return appface;
        }
    }
}
