package com.zenroro.club.sv;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContext;

/** The signed-in user's verification state, kept across starts. */
public class AppUserManager {

    private static final AppUserManager INSTANCE = new AppUserManager();

    private boolean verifyRequired;
    private boolean verified;

    public static AppUserManager getInstance() {
        return INSTANCE;
    }

    /** Loads the stored state of the last signed-in user. */
    public void init() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("app_user", Context.MODE_PRIVATE);
        verifyRequired = prefs.getBoolean("verify_required", false);
        verified = prefs.getBoolean("verified", false);
    }
}
