package com.zenroro.club.sv.tracking;

import android.content.Context;
import android.util.Log;

/** The app's event tracking; its reporting service can't be had here, so events go to the log. */
public class Tracker {

    private static Context context;

    public static void init(Context app) {
        context = app.getApplicationContext();
        Log.d("Tracker", "tracking started for " + context.getPackageName());
    }
}
