package com.rentavan.melo.component.common;

import android.app.Activity;
import android.util.Log;

/** Records the app's navigation: which screen started another, and which screen closed. */
public class ActivityTracker {

    private static final String TAG = "ActivityTracker";

    public static void afterStart(Activity from) {
        Log.d(TAG, "start from " + from.getClass().getSimpleName());
    }

    public static void afterFinish(Activity activity) {
        Log.d(TAG, "finish " + activity.getClass().getSimpleName());
    }

    /** True while one of the app's activities is started (the app shows a window). */
    public static boolean isAnyActivityStarted() {
        return !LifecycleManager.getInstance().isBackground();
    }

    /** The older screens' report of a screen that closed. */
    public static void onFinish(Activity activity) {
        afterFinish(activity);
    }

    /** The app's activity on top (the one the user sees), or null when none is. */
    public static Activity currentActivity() {
        return ActivityUtils.TopActivityHolder.getTopActivity();
    }

    /** The older screens' report of a screen opened from activity. */
    public static void onPageEnter(Activity activity) {
        afterStart(activity);
    }

    /** The older screens' report of a screen that is leaving. */
    public static void onPageLeave(Activity activity) {
        afterFinish(activity);
    }
}
