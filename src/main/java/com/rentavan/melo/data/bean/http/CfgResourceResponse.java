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

        /** After how many charged messages a chat shows the truth tip. */
        private int chat_truth_tips_times;
        /** After how many messages a chat offers the first recharge, and how often a day at most. */
        private int chat_first_recharge_dialog_times;
        private int chat_first_recharge_dialog_max_show;

        public int getChat_truth_tips_times() { return chat_truth_tips_times; }
        public int getChat_first_recharge_dialog_times() { return chat_first_recharge_dialog_times; }
        public int getChat_first_recharge_dialog_max_show() { return chat_first_recharge_dialog_max_show; }
    }

    /** The resource configuration's data (its fields are not read here). */
    public static class CfgResourceData implements Serializable {
    }
}
