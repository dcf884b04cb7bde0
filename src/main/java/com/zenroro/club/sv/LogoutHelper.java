package com.zenroro.club.sv;

import android.app.NotificationManager;
import android.content.Context;

/** What a sign-out leaves on the device besides the session: the signed-out account's notifications. */
public class LogoutHelper {

    public static void cleanUp(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
