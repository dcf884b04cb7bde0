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

    /** Who an IM account is (name, avatar), as the IM knows its users. */
    public static com.netease.nimlib.sdk.uinfo.UserService getUserInfoProvider() {
        return com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.uinfo.UserService.class);
    }
}
