package com.rentavan.melo.data.bean.http.match;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /heartbeat/: in how many seconds the next heartbeat is due (0 stops them). */
public class SessionHeartResponse extends HttpBaseResponse {

    private HeartData data;

    public HeartData getData() {
        return data;
    }

    public static class HeartData {
        private int count_next;

        public int getCount_next() {
            return count_next;
        }
    }
}
