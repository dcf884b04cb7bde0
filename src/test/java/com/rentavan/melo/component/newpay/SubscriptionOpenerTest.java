/*
 * Checks that opening a subscription from the application context starts a view intent for the
 * store's subscription page. The page's address carries the product id and this app's package
 * name.
 */
package com.rentavan.melo.component.newpay;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SubscriptionOpenerTest {

    /** From the application (no activity), the store's page of this app's subscription opens in a new task. */
    @Test
    public void opensTheStoresPageOfTheSubscription() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(SubscriptionOpener.openSubscriptions(app, "melo_vip_month"));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=melo_vip_month&package=" + app.getPackageName(),
                opened.getDataString());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, so the flag must be set.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
