package com.rentavan.melo.component.login.helper;

import android.os.SystemClock;

/** The server's clock: the server time last learned, and the device's elapsed time at that moment. */
public class ServerTimeHelper {

    public static volatile long serverTimeBaseMillis = System.currentTimeMillis();
    public static volatile long elapsedBaseMillis = SystemClock.elapsedRealtime();
}
