package com.rentavan.melo.data.bean.http.login;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/**
 * The answer of a login: whether it registered a new account (type "reg") or logged into one
 * ("login"), the account's uid and token, its IM token and its profile.
 */
public class LoginResponse extends HttpBaseResponse {

    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData implements Serializable {
        private String type;
        private long uid;
        private long numid;
        private String token;
        private String netease_token;
        private int sex;
        private String appface;
        private String nickname;
        /** 1 when the third party gave an avatar and name the profile page may start from. */
        private int reg_model;

        public String getType() { return type; }
        public long getUid() { return uid; }
        public long getNumid() { return numid; }
        public String getToken() { return token; }
        public String getNetease_token() { return netease_token; }
        public int getSex() { return sex; }
        public String getAppface() { return appface; }
        public String getNickname() { return nickname; }
        public int getReg_model() { return reg_model; }
    }
}
