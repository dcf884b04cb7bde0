package launch;

import android.app.Activity;

import com.rentavan.melo.component.common.ActivityTracker;

import navigation.ActivityTransitions;

/** What follows an activity starting another screen: the screen change animation, and the record of the start. */
public class LaunchHelper {

    public static void onActivityStarted(Activity from) {
        ActivityTransitions.overrideTransition(from);
        ActivityTracker.afterStart(from);
    }
}
