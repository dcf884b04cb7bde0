/*
 * Starts LINE login through the LINE SDK and passes the resulting access-token string to the
 * listener. login() checks that the activity is still alive, and that either a LINE app at version
 * 6.9 or newer or an exported browser activity is present. It then tries the normal login intent
 * and, if that throws while a browser exists, the browser-only intent; both use request code 300.
 * onActivityResult routes code 300 to handleLoginResult, which reports success as a token and
 * cancel or any other response as a failure.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;
import java.util.List;

import auth.LoginListener;
import auth.LoginPlatform;
import util.CommonUtils;
import lineauth.LineScope;

public class LineLoginHelper extends SocialLoginBase implements LoginPlatform {

    public LineLoginHelper(Activity activity, LoginListener listener) {
        super(listener, activity);
    }

    private static boolean hasBrowser(Context context) {
        try {
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0);
            if (infos == null) {
                return false;
            }
            for (ResolveInfo info : infos) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo != null && activityInfo.exported) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    // The installed LINE app must be version 6.9 or newer
    private static boolean isLineAppSupported(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("jp.naver.line.android", 0);
            String versionName = packageInfo.versionName;
            // Version check, worked through: "6.10.2" gives major 6 and minor 10, which passes;
            // "12.1" passes; "5.12" fails. A missing package, a null versionName, a missing minor
            // part or non-numeric text all throw and return false.
            String[] parts = versionName.split("\\.");
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            return major > 6 || major == 6 && minor >= 9;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 300:
                // Only request code 300, the one used by login(), is handled; other codes fall
                // through the switch.
                handleLoginResult(data, (FragmentActivity) activityRef.get());
                break;
        }
    }

    @Override
    public void login() {
        Activity activity = activityRef.get();
        if (activity == null) {
            onError("activity is released");
            return;
        }
        // Login goes ahead if either path is available: the LINE app for in-app auth, or a browser
        // for web auth.
        if (!isLineAppSupported(activity) && !hasBrowser(activity)) {
            onError("no usable browser for LINE login");
            return;
        }

        try {
            activity.startActivityForResult(com.linecorp.linesdk.auth.LineLoginApi.getLoginIntent(activity, "YOUR_LINE_CHANNEL_ID", new LineAuthenticationParams.Builder().scopes(Arrays.asList(LineScope.DEFAULT)).build()), 300);
        } catch (Exception e) {
            // The normal intent failed, so the browser-only intent is tried, but only when a
            // browser can handle it.
            if (!hasBrowser(activity)) {
                onError("no usable browser for LINE login");
            } else {
                try {
                    activity.startActivityForResult(com.linecorp.linesdk.auth.LineLoginApi.getLoginIntentWithoutLineAppAuth(activity, "YOUR_LINE_CHANNEL_ID", new LineAuthenticationParams.Builder().scopes(Arrays.asList(LineScope.DEFAULT)).build()), 300);
                } catch (Exception ex) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of throwing.
                    onError(String.valueOf(ex.getMessage()));
                }
            }
        }
    }

    public void handleLoginResult(Intent data, FragmentActivity activity) {
        LineLoginResult result = com.linecorp.linesdk.auth.LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS:
                LineAccessToken accessToken = result.getLineCredential().getAccessToken();
                // In this branch only a toast is shown and the method returns, with no listener
                // callback.
                if (accessToken == null) {
                    CommonUtils.showToast(R.string.authorized_fail);
                    return;
                }
                String token = accessToken.getTokenString();
                if (TextUtils.isEmpty(token)) {
                    onAuthFailed();
                } else {
                    onTokenReceived(token);
                }
                break;
            case CANCEL:
                onAuthFailed();
                break;
            default:
                onAuthFailed();
                // The failure is reported first, then the SDK's error data is logged.
                Log.e("ERROR", result.getErrorData().toString());
                break;
        }
    }
}
