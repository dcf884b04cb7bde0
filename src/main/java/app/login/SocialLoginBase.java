/*
 * Holds the state shared by the login helpers (the listener and a weak reference to the activity)
 * and turns outcomes into listener calls. Every method skips null listeners, and success always
 * passes false as the first argument.
 */
package app.login;

import android.app.Activity;

import com.rentavan.melo.R;

import java.lang.ref.WeakReference;

import auth.LoginListener;
import util.CommonUtils;

public class SocialLoginBase {
    protected LoginListener listener;

    /**
     * Weak, so subclasses must handle get() returning null.
     */
    protected WeakReference<Activity> activityRef;

    public SocialLoginBase(LoginListener listener, Activity activity) {
        this.listener = listener;
        activityRef = new WeakReference<>(activity);
    }

    public void onTokenReceived(String token) {
        if (listener != null) {
            listener.onSuccess(false, token);
        }
    }

    public void onAuthFailed() {
        if (listener != null) {
            listener.onError(null, CommonUtils.getString(R.string.authorized_fail));
        }
    }

    public void onError(String msg) {
        if (listener != null) {
            listener.onError(null, msg);
        }
    }
}
