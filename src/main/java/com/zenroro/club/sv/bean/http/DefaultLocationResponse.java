package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /account/getlocation: the user's default area and whether it may still be changed. */
public class DefaultLocationResponse extends HttpBaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The area's code. */
        private String location;
        /** The area's name, as shown. */
        private String location_name;
        /** 1 while the user may still change the area. */
        private int can_modify;

        public String getLocation() {
            return location;
        }

        public String getLocation_name() {
            return location_name;
        }

        public int getCan_modify() {
            return can_modify;
        }
    }
}
