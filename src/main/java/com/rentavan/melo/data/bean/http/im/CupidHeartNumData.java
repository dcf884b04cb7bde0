package com.rentavan.melo.data.bean.http.im;

/** The user's cupid hearts: how many the fate-bell matches have gathered in all. */
public class CupidHeartNumData {
    private int heart_num;

    public int getHeart_num() {
        return heart_num;
    }
}
