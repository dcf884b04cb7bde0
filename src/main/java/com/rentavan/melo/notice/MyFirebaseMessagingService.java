/*
 * Handles Firebase Cloud Messaging callbacks. For each incoming message, the intent extras go to
 * the debug log and a receive event labelled with the sender goes to analytics. A refreshed token
 * is handed to a private method that does nothing with it.
 */
package com.rentavan.melo.notice;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import analytics.Analytics;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = remoteMessage.toIntent();
        if (null != intent.getExtras()) {
            for (String key : intent.getExtras().keySet()) {
                Log.d("MyFirebase", "Key: " + key + " Value: " + intent.getExtras().get(key));
            }
        }
        // String concatenation turns a null sender into the label text null instead of throwing.
        Analytics.logEventWithLabel("firebase_receive", "" + remoteMessage.getFrom());
        remoteMessage.getData();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
    }

    // No-op: the refreshed token is not forwarded anywhere.
    private void sendRegistrationToServer(String token) {
    }

}
