package com.rentavan.melo.component.common;

/** The screen density: sizes in dp as pixels. */
public class DensityUtils {

    public static int dp2px(float dp) {
        return DimenUtils.dp2px(dp);
    }

    /** A size in pixels as sp, with the context's font scale, rounded. */
    public static int px2sp(android.content.Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
