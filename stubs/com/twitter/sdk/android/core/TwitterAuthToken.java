// Stand-in for Twitter Kit (discontinued sign-in SDK, not served): only what this app calls.
// No Twitter sign-in can complete here: authorize() reports a failure to the callback.
package com.twitter.sdk.android.core;

/** An OAuth token and secret. */
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    /** Twitter OAuth 1.0a tokens do not expire. */
    public boolean isExpired() {
        return false;
    }
}
