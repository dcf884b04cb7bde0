package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /live/anchor/change_roombg: the review state of the room cover just uploaded. */
public class LiveStatusResponse extends HttpBaseResponse {

    private LiveStatusData data;

    public LiveStatusData getData() {
        return data;
    }

    public static class LiveStatusData {
        /** The cover's review state: 1 under review. */
        private int bg_statue;

        public int getBg_statue() {
            return bg_statue;
        }
    }
}
