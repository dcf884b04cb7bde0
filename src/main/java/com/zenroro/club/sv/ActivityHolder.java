package com.zenroro.club.sv;

import com.rentavan.melo.component.common.ActivityStack;

/** The older screens' name for closing every open screen. */
public class ActivityHolder {

    public static void finishAll() {
        ActivityStack.finishAll();
    }

    /** The screen in front (the last resumed; null when none is). */
    public static android.app.Activity getCurrentActivity() {
        return ActivityStack.getCurrentActivityRef();
    }

    /** The screen on top (null when none is open). */
    public static android.app.Activity getTopActivity() {
        return ActivityLifecycleTracker.getTopActivity();
    }
}
