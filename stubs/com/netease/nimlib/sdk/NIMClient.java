// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
// The IM itself is a small local one kept in memory (com.netease.nimlib.local.LocalIM).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.local.LocalIM;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {

    private NIMClient() {
    }

    /**
     * Starts the IM for this process. With login info the stored account is signed in again
     * (asynchronously, as after a restart); with null the client stays signed out.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        LocalIM.get().init(context, info, options);
    }

    /** The service of the given interface (MsgService, AuthService, ...). */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == com.netease.nimlib.sdk.uinfo.UserService.class) {
            return clazz.cast(com.netease.nimlib.local.LocalUserService.get());
        }
        return LocalIM.get().getService(clazz);
    }

    public static StatusCode getStatus() {
        return LocalIM.get().getStatus();
    }

    /** Turns the IM's own message notifications on or off. */
    public static void toggleNotification(boolean on) {
        LocalIM.get().setNotificationEnabled(on);
    }
}
