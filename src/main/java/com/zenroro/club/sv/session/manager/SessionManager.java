package com.zenroro.club.sv.session.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.rentavan.melo.component.login.helper.LoginHelper;

import appcontext.AppContext;

/** The signed-in session of the older screens; its sign-out goes through the app's login engine. */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Ends the session: the server is told, and the account's data on the device is cleared. */
    public void clear() {
        LoginHelper.getInstance().logout();
    }

    /** The installed app's version name, such as "1.0"; empty when it can't be read. */
    public String getVersionName() {
        Context context = AppContext.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
