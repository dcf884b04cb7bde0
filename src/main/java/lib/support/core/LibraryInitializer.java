package lib.support.core;

import android.content.Context;

/** Hands the application context to the app's support library; called once at start. */
public class LibraryInitializer {

    private static Context context;

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
