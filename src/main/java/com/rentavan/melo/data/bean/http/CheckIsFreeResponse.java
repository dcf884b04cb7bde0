package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /v1-1/match/checkIsFree: how many free matches the user has left. */
public class CheckIsFreeResponse extends HttpBaseResponse {
    private FreeData data;

    public FreeData getData() {
        return data;
    }

    public static class FreeData {
        private int free_num;

        public int getFree_num() {
            return free_num;
        }
    }
}
