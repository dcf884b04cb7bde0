package login;

import android.app.Activity;
import android.content.Intent;

import com.rentavan.melo.component.home.activity.LoginActivity;
import com.rentavan.melo.component.login.helper.LoginHelper;

import java.lang.ref.WeakReference;

import util.CommonUtils;

/** Ends a session the server no longer matches: tells why, signs out and goes back to the login screen. */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void onLoginExpired(String message, WeakReference<Activity> ref) {
        CommonUtils.showToast(message);
        LoginHelper.getInstance().logout();
        LoginHelper.getInstance().clearLoginState();
        Activity activity = ref == null ? null : ref.get();
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
