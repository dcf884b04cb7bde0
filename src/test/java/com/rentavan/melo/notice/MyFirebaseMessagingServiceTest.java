package com.rentavan.melo.notice;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import host.AppTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aPushIsCountedWithItsSender() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender-42");
        bundle.putString("type", "chat");

        service.onMessageReceived(new RemoteMessage(bundle));

        boolean counted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            counted |= item.msg.equals("firebase_receive sender-42");
        }
        assertTrue(counted);
    }
}
