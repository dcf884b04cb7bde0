// Stand-in for Twitter Kit (discontinued sign-in SDK, not served): only what this app calls.
// No Twitter sign-in can complete here: authorize() reports a failure to the callback.
package com.twitter.sdk.android.core;

/** A signed-in user's token and id. None is ever made here. */
public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final long userId;

    private TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
