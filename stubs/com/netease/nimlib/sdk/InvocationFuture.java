// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk;

/** The pending result of an IM request; the callback runs on the main thread once it is known. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
