package util;

import android.widget.Toast;

import com.rentavan.melo.data.bean.UserLoginInfo;

import java.util.HashMap;

import appcontext.AppContext;

/** Helpers that many screens share: the common request parameters, toasts and strings. */
public class CommonUtils {

    /** The parameters every API request carries: who asks, and from which app and platform. */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        UserLoginInfo user = UserLoginInfo.getInstance();
        if (user.isLogin()) {
            params.put("uid", String.valueOf(user.getUid()));
            params.put("token", user.getToken());
        }
        params.put("platform", "android");
        params.put("lang", java.util.Locale.getDefault().getLanguage());
        return params;
    }

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static void showToast(int resId) {
        showMessage(getString(resId));
    }

    public static void showMessage(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastText(String message) {
        showMessage(message);
    }

    public static void showToast(String message) {
        showMessage(message);
    }

    public static String getStringFromRes(int resId) {
        return getString(resId);
    }

    /** Reports a problem that was caught (the crash service can't be had: it is logged). */
    public static void report(String message) {
        CrashReporter.getInstance().logException(new Exception(message));
    }
}
