package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of a charge during a call: the coins left after it. */
public class RechargeSuccessResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** The caller's coins after the charge; -1 when the server does not tell. */
        private int mycoin = -1;

        public int get_mycoin() {
            return mycoin;
        }

        private long mybean;
        private long mygold;

        public long get_mybean() {
            return mybean;
        }

        public long get_mygold() {
            return mygold;
        }

        /** The sender's wealth level and charm level after the charge. */
        private int wealth_level;
        private int charm_level;

        public int getWealthLevel() {
            return wealth_level;
        }

        public int getCharmLevel() {
            return charm_level;
        }
    }
}
