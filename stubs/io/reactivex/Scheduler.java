// Stand-in for RxJava 2 / RxAndroid 2 (not served): only what this app calls.
package io.reactivex;

/** Where work runs: a thread pool or the main thread. */
public abstract class Scheduler {
    public abstract void scheduleDirect(Runnable run);
}
