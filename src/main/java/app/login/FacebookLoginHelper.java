/*
 * Drives Facebook login through the Facebook SDK and reports the outcome through the
 * SocialLoginBase callbacks. The constructor initializes the SDK if it is not yet initialized,
 * then registers a callback on the shared LoginManager that feeds a CallbackManager owned by this
 * instance; cancel and error go straight to the listener. login() either reuses a current,
 * non-expired access token or starts a read-permission login, and picks web-only or
 * native-with-fallback behavior through shouldUseWebLogin. The host activity must forward its
 * onActivityResult here so the CallbackManager sees the SDK result, after which reuseSavedToken
 * reports the current token or a failure.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.rentavan.melo.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import auth.LoginListener;
import auth.LoginPlatform;
import util.CommonUtils;
import com.zenroro.club.sv.utils.StringCrypto;
import appcontext.AppContext;

public class FacebookLoginHelper extends SocialLoginBase implements LoginPlatform {
    /**
     * Receives the SDK's activity results only when onActivityResult below passes them in; without
     * that forwarding the registered callback never runs.
     */
    CallbackManager sdkCallbackManager;

    public FacebookLoginHelper(Activity activity, LoginListener listener) {
        super(listener, activity);
        // SDK setup runs at most once per process, because later instances see isInitialized() as
        // true. The application id and client token are decrypted at runtime and must be set
        // before sdkInitialize is called.
        if (!FacebookSdk.isInitialized()) {
            String appId = StringCrypto.decrypt("C2A86B44BB3059CC101E038AF3FD4086");
            String clientToken = StringCrypto.decrypt("D5D31622D9AAC459B7BCCC0C0D9DB4947A935CC2E3EAE047395C3DF9BA192AF13E3576463D874644");
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.setClientToken(clientToken);
            FacebookSdk.sdkInitialize(AppContext.getContext());
        }
        sdkCallbackManager = CallbackManager.Factory.create();
        // LoginManager is a process-wide singleton, so the callback is registered against this
        // instance's CallbackManager.
        LoginManager.getInstance().registerCallback(sdkCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
                // The listener may be null, so the check keeps a cancelled login from throwing.
                if (FacebookLoginHelper.this.listener != null) {
                    FacebookLoginHelper.this.listener.onCancel();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                if (FacebookLoginHelper.this.listener != null) {
                    FacebookLoginHelper.this.listener.onError(exception, exception.getMessage());
                }
            }
        });
    }

    // Web login when the Facebook app is installed but its login activity cannot be resolved
    private static boolean shouldUseWebLogin(Context context) {
        // A RuntimeException from the package manager is treated the same as an unresolvable login
        // activity, so the result leans toward web login.
        try {
            ResolveInfo resolveInfo;
            PackageManager manager = context.getPackageManager();
            try {
                manager.getPackageInfo("com.facebook.katana", 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            Intent simpleLoginIntent = new Intent()
                    .setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
            resolveInfo = manager.resolveActivity(simpleLoginIntent, 0);
            if (resolveInfo == null) {
                return true;
            }
        } catch (RuntimeException e) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the SDK parse the result and run the registered callback before the current token
        // is checked.
        sdkCallbackManager.onActivityResult(requestCode, resultCode, data);
        // Runs for every forwarded result, whatever its request code. It reports the SDK's current
        // token if it is valid, and otherwise the generic authorized_fail error.
        reuseSavedToken();
    }

    @Override
    public void login() {
        if (!FacebookSdk.isInitialized()) {
            String appId = StringCrypto.decrypt("C2A86B44BB3059CC101E038AF3FD4086");
            String clientToken = StringCrypto.decrypt("D5D31622D9AAC459B7BCCC0C0D9DB4947A935CC2E3EAE047395C3DF9BA192AF13E3576463D874644");
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.setClientToken(clientToken);
            FacebookSdk.sdkInitialize(AppContext.getContext());
            return;
        }
        // A non-expired token already held by the SDK is reported directly, so no login screen is
        // shown.
        if (isLoggedIn()) {
            reuseSavedToken();
        } else {
            Activity activity = activityRef.get();
            if (activity == null) {
                // The weak reference has been cleared, so no activity is left to host the login
                // screen.
                listener.onError(null, CommonUtils.getString(R.string.authorized_fail));
                return;
            } else {
                if (shouldUseWebLogin(activity)) {
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
                } else {
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
                }
                // Asks only for the email and public_profile read permissions. The result comes
                // back through the host's onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
            }
        }
    }

    public boolean isLoggedIn() {
        // Calls getCurrentAccessToken twice; a null token short-circuits before isExpired is
        // reached.
        return AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
    }

    public void reuseSavedToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            // Passes the raw token string, not a JSON wrapper, to the listener.
            onTokenReceived(accessToken.getToken());
        } else {
            onAuthFailed();
        }
    }

}
