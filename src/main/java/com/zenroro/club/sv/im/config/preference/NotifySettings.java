package com.zenroro.club.sv.im.config.preference;

import android.content.Context;

import appcontext.AppContext;

/** Whether the IM shows notifications for new messages (on unless the user turned it off). */
public class NotifySettings {

    public static boolean isEnabled() {
        return AppContext.getContext().getSharedPreferences("im_notify", Context.MODE_PRIVATE)
                .getBoolean("enabled", true);
    }
}
