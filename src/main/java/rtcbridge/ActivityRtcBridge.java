package rtcbridge;

import android.app.Activity;

import java.lang.ref.WeakReference;

import beauty.BeautyDelegate;
import rtcevent.RtcEventListener;

/**
 * Ties a screen to the RTC engine: the screen (held weakly), the beauty settings it applies, and
 * the listener of engine events it wants (may be null).
 */
public class ActivityRtcBridge {

    private final WeakReference<Activity> activityRef;
    private final BeautyDelegate beautyDelegate;
    private final RtcEventListener eventListener;

    public ActivityRtcBridge(Activity activity, BeautyDelegate beautyDelegate, RtcEventListener eventListener) {
        this.activityRef = new WeakReference<>(activity);
        this.beautyDelegate = beautyDelegate;
        this.eventListener = eventListener;
    }
}
