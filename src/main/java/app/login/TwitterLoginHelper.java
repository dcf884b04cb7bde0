/*
 * Signs in through the Twitter Kit TwitterAuthClient and reports the token and user id to the
 * listener as a JSON string. login() authorizes with the shared callback. On success the callback
 * stores authToken and userId, and reportSession sends them when the token is not expired;
 * otherwise onAuthFailed is called. The host must forward onActivityResult, which passes on only
 * the auth client's own request code.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONException;
import org.json.JSONObject;

import auth.LoginListener;
import auth.LoginPlatform;

public class TwitterLoginHelper extends SocialLoginBase implements LoginPlatform {
    /**
     * Created lazily by getAuthClient. It is volatile so the double-checked lock, which is held on
     * the class and not the instance, publishes a fully built client.
     */
    volatile TwitterAuthClient authClient;

    TwitterAuthToken authToken;
    String userId;
    com.twitter.sdk.android.core.Callback<TwitterSession> callback = new com.twitter.sdk.android.core.Callback<TwitterSession>() {
        @Override
        public void failure(TwitterException exc) {
            onAuthFailed();
        }

        @Override
        public void success(Result<TwitterSession> result) {
            authToken = result.data.getAuthToken();
            // The numeric user id becomes a string through concatenation.
            userId = result.data.getUserId() + "";
            reportSession();
        }
    };

    public TwitterLoginHelper(Activity activity, LoginListener listener) {
        super(listener, activity);
    }

    private TwitterAuthClient getAuthClient() {
        if (authClient == null) {
            synchronized (TwitterLoginHelper.class) {
                if (authClient == null) {
                    authClient = new TwitterAuthClient();
                }
            }
        }
        return authClient;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == getAuthClient().getRequestCode()) {
            getAuthClient().onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void login() {
        Activity activity = activityRef.get();
        if (activity == null) {
            onAuthFailed();
            return;
        }
        getAuthClient().authorize(activity, callback);
    }

    public void reportSession() {
        if (authToken != null && !authToken.isExpired()) {
            JSONObject tokenObj = new JSONObject();
            try {
                tokenObj.put("token", authToken.token);
                tokenObj.put("uid", userId);
                // Sends a JSON object with "token" and "uid" keys, for example token "abc" and uid
                // "42".
                onTokenReceived(tokenObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                onAuthFailed();
            }
        } else {
            onAuthFailed();
        }
    }
}
