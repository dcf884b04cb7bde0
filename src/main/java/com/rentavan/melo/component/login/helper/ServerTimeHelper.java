package com.rentavan.melo.component.login.helper;

import android.os.SystemClock;

/** The server's clock: the server time last learned, and the device's elapsed time at that moment. */
public class ServerTimeHelper {

    public static volatile long serverTimeBaseMillis = System.currentTimeMillis();
    public static volatile long elapsedBaseMillis = SystemClock.elapsedRealtime();

    /** The preferences file of the login session. */
    public static final String PREFS_NAME = "login_session";
    /** Key (in PREFS_NAME) of the account the saved session belongs to: the uid as text. */
    public static final String KEY_ACCOUNT = "account";
}
