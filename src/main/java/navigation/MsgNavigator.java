package navigation;

import android.app.Activity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity;

import java.lang.ref.WeakReference;

import util.CommonUtils;

/** Decides whether a chat or match of a kind may start now: not while a call runs, nor twice. */
public class MsgNavigator {

    /** Kind 4: the video quick match. */
    public static final int TYPE_MATCH = 4;

    public static boolean canStart(int type) {
        for (WeakReference<Activity> ref : ActivityStack.getStack()) {
            Activity activity = ref == null ? null : ref.get();
            if (!ActivityStack.isActivityAlive(activity)) {
                continue;
            }
            if (activity instanceof AgoraAVChatActivity) {
                CommonUtils.showToast(R.string.in_call_try_later);
                return false;
            }
            if (type == TYPE_MATCH && activity instanceof MissionMatchActivity) {
                return false;
            }
        }
        return true;
    }
}
