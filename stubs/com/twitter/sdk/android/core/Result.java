// Stand-in for Twitter Kit (discontinued sign-in SDK, not served): only what this app calls.
// No Twitter sign-in can complete here: authorize() reports a failure to the callback.
package com.twitter.sdk.android.core;

/** A successful call's value. */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
