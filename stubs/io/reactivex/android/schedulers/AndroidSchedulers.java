// Stand-in for RxJava 2 / RxAndroid 2 (not served): only what this app calls.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

public final class AndroidSchedulers {

    private AndroidSchedulers() {
    }

    /** The main (UI) thread: work is posted to its looper. */
    public static Scheduler mainThread() {
        return new Scheduler() {
            @Override
            public void scheduleDirect(Runnable run) {
                new Handler(Looper.getMainLooper()).post(run);
            }
        };
    }
}
