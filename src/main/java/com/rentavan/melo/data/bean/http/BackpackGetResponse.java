package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.Gift;

/** The answer with the gifts in the user's backpack. */
public class BackpackGetResponse extends HttpBaseResponse {

    /** A gift in the backpack; bag_gift_type 1 is the new user's guide gift. */
    public static class BackpackGet extends Gift {
        private int bag_gift_type;

        public int getBag_gift_type() {
            return bag_gift_type;
        }
    }
}
