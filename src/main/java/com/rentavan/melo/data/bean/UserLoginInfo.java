package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** The signed-in user: who it is and whether a session is open. */
public class UserLoginInfo implements Serializable {

    private static final UserLoginInfo INSTANCE = new UserLoginInfo();

    private boolean login;
    private long uid;
    private String token;
    private int sex;

    public static UserLoginInfo getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 1 a man, 2 a woman, 0 not yet given. */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
