// Stand-in for RxJava 2 / RxAndroid 2 (not served): only what this app calls.
package io.reactivex.schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;

public final class Schedulers {

    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(run -> {
        Thread thread = new Thread(run, "RxCachedThreadScheduler");
        thread.setDaemon(true);
        return thread;
    });

    private static final Scheduler IO = new Scheduler() {
        @Override
        public void scheduleDirect(Runnable run) {
            IO_POOL.execute(run);
        }
    };

    private Schedulers() {
    }

    /** A growing pool of threads for blocking work (files, network). */
    public static Scheduler io() {
        return IO;
    }
}
