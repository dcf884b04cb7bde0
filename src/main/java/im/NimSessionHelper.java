package im;

import com.zenroro.club.sv.im.config.preference.AccountStore;

import appcontext.AppContext;

/** The IM session of the signed-in user: its account and token, kept so the IM client logs in by itself at the next start. */
public class NimSessionHelper {

    public static void setUid(String uid) {
        AccountStore.setAccount(uid);
        AppContext.setAccountId(uid == null ? null : uid.toLowerCase());
    }

    public static void setToken(String token) {
        AccountStore.setToken(token);
    }
}
