/*
 * Keeps track of the activity most recently created or resumed and of how many activities are
 * started, once these callbacks are registered with the Application. Both live in static fields,
 * so the static getters answer from anywhere, whichever instance received the events. The app
 * counts as in the foreground while the started count is above zero.
 */
package com.zenroro.club.sv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Follows the app's activities: which one is on top and whether the app is in the foreground. */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * A weak reference, so the activity can still be garbage collected; get() then returns null,
     * as it does before any activity has been created.
     */
    private static WeakReference<Activity> top = new WeakReference<>(null);
    /**
     * Each onActivityStarted adds one and each onActivityStopped takes one away.
     */
    private static int started;

    public static Activity getTopActivity() {
        return top.get();
    }

    public static boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only while it still points at the destroyed activity, so a newer
        // top activity that replaced it stays in place.
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
