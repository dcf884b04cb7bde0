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

    /** Keeps the user's own profile as last loaded; its real-person flag tells whether the user is verified. */
    public void setUserRoom(com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse.ToUserRoom room) {
        com.rentavan.melo.component.common.UserRoomManager.getInstance().setUserRoom(room);
        verified = room.getRealpersoncomplete() == 1;
        AppContext.getContext().getSharedPreferences("app_user", Context.MODE_PRIVATE).edit()
                .putBoolean("verified", verified).apply();
    }

    /** Whether the app asks this user to pass the real-person check before writing a signature. */
    public boolean isVerifyRequired() {
        return verifyRequired;
    }

    public boolean isVerified() {
        return verified;
    }
}
