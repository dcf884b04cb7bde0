// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(float dipValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    /** Density-independent pixels to pixels, rounded (as dip2px). */
    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** A text size given in sp, as the whole sp value TextView.setTextSize takes. */
    public static int textSize(float sp) {
        return Math.round(sp);
    }
}
