package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** The server's answer to a real-person verification request: the verification it now holds for the user. */
public class AppfaceAuthResponse extends HttpBaseResponse {

    private AppfaceAuthData data;

    public AppfaceAuthData getData() {
        return data;
    }

    /** A user's recorded real-person verification: its state (1 verified, 2 under review, 0 none) and the photo checked. */
    public static class AppfaceAuthData implements Serializable {
        private int realpersonverify;
        private String verify_photo;

        public int getRealpersonverify() {
            return realpersonverify;
        }

        public String getVerify_photo() {
            return verify_photo;
        }
    }
}
