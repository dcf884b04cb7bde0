package navigation;

import android.app.Activity;

/** The screen change animation between the app's activities: a plain fade. */
public class ActivityTransitions {

    public static void overrideTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** The transition of a screen opened from another one: the same fade. */
    public static void applyTransition(Activity activity) {
        overrideTransition(activity);
    }

    /** A screen that slid up from the bottom leaves downwards. */
    public static void applyExitAnimation(Activity activity) {
        activity.overridePendingTransition(0, com.rentavan.melo.R.anim.sdkr_bottom_out);
    }

    /** A sheet at the bottom leaves downwards (as applyExitAnimation). */
    public static void finishTransition(Activity activity) {
        applyExitAnimation(activity);
    }

    /** A dialog-like screen leaves scaling down and fading. */
    public static void scaleFadeFinish(Activity activity) {
        activity.overridePendingTransition(0, com.rentavan.melo.R.anim.sdkr_scale_out);
    }
}
