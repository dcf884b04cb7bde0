// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

/**
 * The app's handler of vendor (FCM) push notifications. No vendor push reaches this device, so
 * the stand-in never calls it.
 */
public interface MixPushMessageHandler {
    /** A push notification was tapped; true when the app handled it. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** Clears the push notifications of the given push type; true when the app did it. */
    boolean cleanMixPushNotifications(int pushType);
}
