/*
 * Tests the VIP notices that "911" sends over IM and that the app shows as dialogs. notice signs a
 * fresh account in on the home screen, lets it settle, and then sends one custom message whose
 * attachment is parsed from JSON into the given type. shown finds the dialog of a type that is
 * showing. The tests tap its button or close it, or destroy the home screen before the delayed
 * notice appears. Two tests clear the event bus afterwards so a kept event does not reach later
 * tests.
 */
package com.rentavan.melo.thirds.nim.dealfactory.factory;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.local.LocalIMServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.component.msg.session.extension.SubscribeSuccessAttachment;
import com.rentavan.melo.component.msg.session.extension.VipFreeUsedUpAttachment;
import com.rentavan.melo.component.vip.dialog.VipSubscribeSuccessNoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.TwoButtonDialog;
import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The system account's VIP notices (free uses used up, a subscription gone through) pop up over the app. */
@RunWith(AppTestRunner.class)
public class VipSubscribeMessageDealerTest {

    /** Signs a new account in on the home screen; then the system account "911" sends the notice (JSON body). */
    private ActivityController<HomeActivity> notice(String name, Class<? extends MsgAttachment> type, String json) throws Exception {
        // A new backend and a new account for each call, so each test's notice goes to its own
        // signed-in user.
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("vip-" + name + "@example.com");
        MsgNewFragmentTest.signIn(me);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
        // One second on the home screen before sending, so the screen is ready when the message
        // arrives.
        AppHost.run(Duration.ofSeconds(1));
        LocalIMServer.sendCustom("911", String.valueOf(me.uid), "[VIP]", new Gson().fromJson(json, type));
        // The controller is returned so that a test can take the home screen through pause, stop
        // and destroy.
        return home;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Hidden dialogs are skipped; if several of the type are showing, the last one in the
            // list is returned.
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    @Test
    public void theFreeUsesUsedUpNoticeShowsUntilIKnow() throws Exception {
        notice("free", VipFreeUsedUpAttachment.class, "{\"content\":\"Your free VIP views for today are used up\"}");
        AppHost.run(Duration.ofSeconds(1));

        TwoButtonDialog dialog = shown(TwoButtonDialog.class);
        assertNotNull(dialog);
        assertEquals("Your free VIP views for today are used up",
                ((TextView) dialog.findViewById(R.id.two_button_message)).getText().toString());
        // The right button dismisses the free-uses notice.
        dialog.findViewById(R.id.two_button_right).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSubscriptionGoneThroughShowsWhatItBrought() throws Exception {
        notice("paid", SubscribeSuccessAttachment.class, "{\"bean\":{\"title\":\"Welcome to VIP\",\"content\":\"Your rewards are ready\","
                + "\"text\":\"Start matching\",\"total_value\":\"$30\",\"combined_rewards\":[{\"badge\":\"x3\",\"desc\":\"Match cards\"}]}}");
        // Three seconds, longer than the other tests wait, because the subscription notice appears
        // after a delay.
        AppHost.run(Duration.ofSeconds(3));

        VipSubscribeSuccessNoticeDialog dialog = shown(VipSubscribeSuccessNoticeDialog.class);
        assertNotNull(dialog);
        assertEquals("Welcome to VIP", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        // total_value is shown as given, "$30".
        assertEquals("$30", ((TextView) dialog.findViewById(R.id.totalValue)).getText().toString());
        dialog.findViewById(R.id.dialogClose).performClick();
        assertFalse(dialog.isShowing());
        // The VIP refresh posted "vip_subscribe_success", which the channel keeps for later
        // observers (the live list of the tests after): dropped as a sign-out drops it.
        bus.EventBusHolder.getInstance().clearAll();
    }

    @Test
    public void aSubscriptionNoticeAfterTheAppWasLeftShowsNothingAndDoesNotCrash() throws Exception {
        // Collects throwables handed to the current thread's uncaught handler, so a crash during
        // the delayed notice is recorded instead of ending the run.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<HomeActivity> home = notice("left", SubscribeSuccessAttachment.class,
                    "{\"bean\":{\"title\":\"Welcome to VIP\",\"content\":\"Your rewards are ready\"}}");
            AppHost.run(Duration.ofMillis(500));
            // The user leaves the app before the notice's delay is over.
            home.pause().stop().destroy();
            AppHost.run(Duration.ofSeconds(3));
        } finally {
            // The old handler is restored even if a step above throws, so later tests keep normal
            // crash reporting.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // No crash was caught, and no notice shows once the screen is gone.
        assertEquals(List.of(), crashes);
        assertNull(shown(VipSubscribeSuccessNoticeDialog.class));
        bus.EventBusHolder.getInstance().clearAll();
    }
}
