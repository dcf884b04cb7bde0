package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The intimacy (sweet level) with a chat peer. */
public class IntimacyResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private int level;
        /** Above 0: show the short pop-up instead of the full intimacy dialog. */
        private int sweetPopFlg;
        private int score;
        private int nextScore;

        public int getLevel() { return level; }
        public int getSweetPopFlg() { return sweetPopFlg; }
        public int getScore() { return score; }
        public int getNextScore() { return nextScore; }
    }
}
