package com.rentavan.melo.component.msg.db;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContext;

/**
 * The local state of each chat session of the signed-in user: whether the other side still waits
 * for a reply (true) or the user has answered (false).
 */
public class SessionDb {
    private static final SessionDb INSTANCE = new SessionDb();

    public static SessionDb getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("session_db_"
                + com.rentavan.melo.data.bean.UserLoginInfo.getInstance().getUid(), Context.MODE_PRIVATE);
    }

    public void updateSessionState(String account, boolean waitingForReply) {
        prefs().edit().putBoolean(account, waitingForReply).apply();
    }

    /** Forgets the kept session states of the signed-in user (the home start's clean-up). */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
