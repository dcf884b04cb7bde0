package appcontext;

import android.content.Context;

/** The application context and the signed-in account, for code that has no context of its own. */
public class AppContext {

    private static Context context;
    private static String accountId;

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccountId(String id) {
        accountId = id;
    }

    public static String getAccountId() {
        return accountId;
    }
}
