package com.rentavan.melo.task;

import appcontext.AppContext;

/** Starts the app's start-up tasks, through WorkReceiver's START action. */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void start() {
        WorkReceiver.sendStartBroadcast(AppContext.getContext());
    }
}
