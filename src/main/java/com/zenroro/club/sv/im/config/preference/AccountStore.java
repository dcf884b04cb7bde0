/*
 * Keeps the IM account and token in the private im_account preferences. Each accessor opens the
 * store afresh, and both getters return null until a value has been set.
 */
package com.zenroro.club.sv.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContext;

/** The IM account and token of the signed-in user, kept for the next start. */
public class AccountStore {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("im_account", Context.MODE_PRIVATE);
    }

    public static String getAccount() {
        return prefs().getString("account", null);
    }

    public static String getToken() {
        return prefs().getString("token", null);
    }

    public static void setAccount(String account) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value even before it is saved.
        prefs().edit().putString("account", account).apply();
    }

    public static void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }
}
