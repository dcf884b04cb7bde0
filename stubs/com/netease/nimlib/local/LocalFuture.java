// Part of the stand-in for the NetEase IM (NIM) Android SDK: the pending results of the local IM.
package com.netease.nimlib.local;

import android.os.Handler;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * A result that is known now or later. The callback runs on the main thread once both the
 * callback is set and the result is known, whichever comes last.
 */
final class LocalFuture<T> implements InvocationFuture<T> {
    private final Handler main;
    private RequestCallback<T> callback;
    private boolean done;
    private T result;
    private int code;

    LocalFuture(Handler main) {
        this.main = main;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        synchronized (this) {
            this.callback = callback;
            if (!done) {
                return;
            }
        }
        deliver();
    }

    void succeed(T value) {
        finish(value, 200);
    }

    void fail(int failCode) {
        finish(null, failCode);
    }

    private void finish(T value, int resultCode) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            result = value;
            code = resultCode;
            if (callback == null) {
                return;
            }
        }
        deliver();
    }

    private void deliver() {
        final RequestCallback<T> cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailed(code);
                }
            }
        });
    }
}
