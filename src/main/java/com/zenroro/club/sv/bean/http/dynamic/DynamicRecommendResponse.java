/*
 * Carries the users recommended between moments of the feed. The reply's data object holds a list
 * of items, and each item gives a user's id, display name and avatar address.
 */
package com.zenroro.club.sv.bean.http.dynamic;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** Users recommended between the moments of the feed. */
public class DynamicRecommendResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /** One page of recommended users. */
    public static class Data {
        private java.util.List<DynamicRecommendItem> list;

        public java.util.List<DynamicRecommendItem> getList() {
            return list;
        }
    }

    /** One recommended user. */
    public static class DynamicRecommendItem implements Serializable {
        /**
         * Each item is Serializable, so it can be put into an Intent or Bundle whole; its three
         * String fields serialize with it.
         */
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
