package com.zenroro.club.sv.core.helper;

import android.app.Activity;

import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.home.activity.LoginActivity;

import java.lang.ref.WeakReference;

/** After a sign-out has opened the login page: the signed-in screens still open under it are closed. */
public class QuitHelper {

    public static void onQuit(Activity from) {
        for (WeakReference<Activity> ref : ActivityStack.getStack().toArray(new WeakReference[0])) {
            Activity activity = ref == null ? null : ref.get();
            if (activity != null && activity != from && !(activity instanceof LoginActivity)
                    && ActivityStack.isActivityAlive(activity)) {
                activity.finish();
            }
        }
    }
}
