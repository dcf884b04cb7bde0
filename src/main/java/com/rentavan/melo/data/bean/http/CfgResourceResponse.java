package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** The resource configuration: the quick-match settings of the start sync among them. */
public class CfgResourceResponse extends HttpBaseResponse {

    /** The quick match as the server sets it up at start: open or not, and its wait (s). */
    public static class SyncInitMatchCongifBean implements Serializable {
        private int open;
        private int wait_time;

        public int getOpen() { return open; }
        public int getWait_time() { return wait_time; }
    }
}
