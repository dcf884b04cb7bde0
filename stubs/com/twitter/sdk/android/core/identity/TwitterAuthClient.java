// Stand-in for Twitter Kit (discontinued sign-in SDK, not served): only what this app calls.
// No Twitter sign-in can complete here: authorize() reports a failure to the callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    /** The request code of the sign-in screen's result. */
    private static final int REQUEST_CODE = 140;

    public TwitterAuthClient() {
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** Neither the Twitter app nor its web sign-in is reachable here: the callback gets a failure. */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("Twitter sign-in is not available"));
            }
        });
    }

    /** No sign-in screen is ever started, so no result is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
