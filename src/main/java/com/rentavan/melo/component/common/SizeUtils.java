package com.rentavan.melo.component.common;

/** Sizes in dp turned into pixels of this screen. */
public class SizeUtils {

    public static int dp2px(float dp) {
        return DimenUtils.dp2px(dp);
    }
}
