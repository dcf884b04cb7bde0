package com.rentavan.melo.notice;

import android.app.NotificationManager;
import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;

import appcontext.AppContext;

/** The app's handler of the IM's vendor push notifications. */
public class NoticePushHandler implements MixPushMessageHandler {

    /** A tapped push opens the app the default way. */
    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        return false;
    }

    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        Context context = AppContext.getContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return true;
    }
}
