/*
 * Checks that a push carrying a notification body makes the app's messaging service post an
 * auto-cancel notification on the default channel, and that tapping it opens HomeActivity. The
 * service class is found as the system would find it: the package manager is asked for the service
 * in this package that handles com.google.firebase.MESSAGING_EVENT. That class is created through
 * Robolectric and given a RemoteMessage built from a bundle.
 */
package com.zenroro.club.sv.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.rentavan.melo.component.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** A push with a notification body posts that notification (auto-cancel); tapping it opens the home screen. */
    @Test
    public void aPushWithABodyPostsANotificationThatOpensTheHomeScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The service the manifest declares for the push action, as the system starts it.
        String name = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
        MyFirebaseMessagingService service = Robolectric.buildService(Class.forName(name).asSubclass(MyFirebaseMessagingService.class)).create().get();
        Bundle push = new Bundle();
        push.putString("from", "sender");
        // RemoteMessage reads a notification's body from the gcm.notification.body key, so this
        // bundle counts as a notification push.
        push.putString("gcm.notification.body", "Ann is live now");

        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 0.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("default_notification_channel_id", posted.getChannelId());
        assertEquals("Ann is live now", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Sending the content intent starts the activity it wraps, which the application's shadow
        // records as the next started activity.
        posted.contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
