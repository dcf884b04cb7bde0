package com.rentavan.melo.data.bean.http.my;

import com.mt.http.bean.HttpBaseResponse;

/** Whether the signed-in user's avatar has passed the real-person (face) check. */
public class MyHeadVerifyResponse extends HttpBaseResponse {
    private HeadVerifyData data;

    public HeadVerifyData getData() { return data; }

    public static class HeadVerifyData {
        private boolean is_real_person_verify;

        public boolean getIs_real_person_verify() { return is_real_person_verify; }
    }
}
