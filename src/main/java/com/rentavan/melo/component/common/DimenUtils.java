package com.rentavan.melo.component.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Sizes in dp against the app's design. */
public class DimenUtils {

    /** The screen width, in dp, that the app's layouts are designed for. */
    private static final float DESIGN_WIDTH_DP = 375f;

    /**
     * Scales the given resources so that the screen is DESIGN_WIDTH_DP wide, whatever the device's
     * own density; text keeps the user's font scale.
     */
    public static void adaptScreen(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float fontScale = system.scaledDensity / system.density;
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp in px on this screen. */
    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** dp in px on this screen. */
    public static int dp(float dp) {
        return dp2px(dp);
    }
}
