// Stand-in for Twitter Kit (discontinued sign-in SDK, not served): only what this app calls.
// No Twitter sign-in can complete here: authorize() reports a failure to the callback.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
