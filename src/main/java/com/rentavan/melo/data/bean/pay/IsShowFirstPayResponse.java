package com.rentavan.melo.data.bean.pay;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /pay/checkFirstPayV2: whether the user may still buy the first-recharge offer, and its style. */
public class IsShowFirstPayResponse extends HttpBaseResponse {
    private FirstPayState data;

    public FirstPayState getData() { return data; }

    public static class FirstPayState {
        private int can_buy;
        private int type;

        public int getCan_buy() { return can_buy; }
        public int getType() { return type; }
    }
}
