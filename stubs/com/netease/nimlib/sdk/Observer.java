// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Receives one kind of event from the IM; the local IM calls it on the main thread. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
