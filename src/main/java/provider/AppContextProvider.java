package provider;

import appcontext.AppContext;

/** The signed-in user as code without a session of its own sees it: the current uid. */
public class AppContextProvider {

    private static volatile String currentUid;

    public static void setCurrentUid(String uid) {
        currentUid = uid;
        AppContext.setAccountId(uid);
    }

    public static String getCurrentUid() {
        return currentUid;
    }

    /** Forgets the user (at logout). */
    public static void clearAll() {
        currentUid = null;
        AppContext.setAccountId(null);
    }
}
