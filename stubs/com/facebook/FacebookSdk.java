// Stand-in for the Facebook Login SDK (sign-in service, can't run here): only what this app calls.
// No Facebook login can complete here: a login attempt reports an error to the registered callback.
package com.facebook;

import android.content.Context;

/** Keeps the app id, client token and context given at set-up. */
public final class FacebookSdk {
    private static volatile boolean initialized;
    private static String applicationId;
    private static String clientToken;
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
    }
}
