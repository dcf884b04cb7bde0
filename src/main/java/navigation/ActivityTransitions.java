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
}
