package com.rentavan.melo.task;

import android.util.Log;

/** The work that WorkReceiver's START action runs once the app has started. */
public class StartupTask implements Runnable {

    @Override
    public void run() {
        Log.d("StartupTask", "start-up tasks ran");
    }
}
