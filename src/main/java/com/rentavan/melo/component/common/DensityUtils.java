package com.rentavan.melo.component.common;

/** The screen density: sizes in dp as pixels. */
public class DensityUtils {

    public static int dp2px(float dp) {
        return DimenUtils.dp2px(dp);
    }
}
