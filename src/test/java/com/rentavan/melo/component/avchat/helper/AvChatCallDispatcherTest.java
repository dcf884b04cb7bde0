/*
 * Drives the call flow from the dispatcher's video call through to the rating dialog, against the
 * test backend with camera and audio permissions granted. Each test signs in a caller with a
 * chosen coin balance, opens the home screen, and starts a call to a callee whose price is 60
 * coins per minute. The tests then check what follows: the call screen and the first minute's
 * charge, the hang-up when coins run out, the pay screen when the first minute cannot be paid, the
 * block after five cancels of one's own, and the rating choices the config supplies. Setup clears
 * shared static and stored state, and teardown ends any call and restores the backend's minute
 * window.
 */
package com.rentavan.melo.component.avchat.helper;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.newpay.AppPayDialogActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.dialog.RatingDialog;
import backend.BackendServer;
import backend.BackendState;
import backend.CallEndpoints;
import calling.AvChatCallingDialog;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import storage.KvStoreHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AvChatCallDispatcherTest {

    /**
     * A fresh handle on the shared backend for each test; the callee account is added to it again
     * before every test.
     */
    private BackendServer server;
    private BackendState.Account callee;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        // The activity stack is static and keeps the screens earlier test classes left (Robolectric destroys none, so
        // an old call screen and the finished screen under it would anchor the rating dialog): start as a fresh app.
        ActivityStack.getStack().clear();
        // The call guard's counts live in the key-value store, which outlives a test.
        KvStoreHolder.getInstance().getDefaultKv().removeValuesForKeys(new String[]{"AVCHAT_LIVE_NO_CALL_TIME",
                "AVCHAT_LIVE_CALLING_OWN_CANCEL_FIRST_TIME", "AVCHAT_LIVE_CALLING_OWN_CANCEL_COUNT"});
        // Both permissions are granted up front so the calling code does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        callee = server.state().addAccount("lena@example.com");
        callee.nickname = "Lena";
        callee.sex = 2;
        // Puts a price of 60 under key 4 in the callee's profile; the tests below expect exactly
        // 60 coins charged for a minute of the call.
        server.state().profile.profileOf(callee).prices.put(4, 60);
        // The server outlives a test: start from no calls and no earnings.
        callee.beans = 0;
        server.state().calls.calls.clear();
    }

    @After
    public void endCall() {
        // Ends any call a test left open, so no further minutes are charged across tests; the
        // afterACallEnds test lowers the minute window, and 70_000 puts it back.
        AvChatManager.getInstance().hangup(false, null);
        server.state().calls.minuteWindowMillis = 70_000;
    }

    private BackendState.Account caller(long coins) {
        BackendState.Account me = server.state().addAccount("me@example.com");
        me.sex = 1;
        me.coins = coins;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        return me;
    }

    /**
     * The home screen is built and run for one second, and every screen it started on its own is
     * then drained, so later checks of started screens see only what the call starts.
     */
    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home screen opened on its own
        }
        return home;
    }

    private void call() {
        // A video call from the profile source, to the callee's uid as a string.
        AvChatCallDispatcher.Companion.getInstance().callVideo(AgoraAVChatType.VIDEO, String.valueOf(callee.uid), AvChatSource.PROFILE);
    }

    /** The call screen the calling dialog opened once the call's channel answered. */
    private ActivityController<AgoraAVChatActivity> answeredCallScreen() throws Exception {
        // Throws if no screen starts within the five seconds that nextStartedScreen waits, or if
        // the started screen is not the call screen.
        Intent next = nextStartedScreen();
        assertNotNull(next);
        assertEquals(AgoraAVChatActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AgoraAVChatActivity.class, next).setup();
    }

    @Test
    public void aCallShowsTheCallScreenChargesItsMinuteAndHangingUpEndsIt() throws Exception {
        BackendState.Account me = caller(200);
        home();

        call();
        AgoraAVChatActivity screen = answeredCallScreen().get();
        AppHost.run(Duration.ofSeconds(2));
        // With 200 coins, charging the first minute at 60 leaves 140, and the callee earns the
        // same 60 as beans.
        waitFor(() -> me.coins == 140);

        assertEquals("Lena", ((TextView) screen.findViewById(R.id.avchat_peer_name)).getText().toString());
        assertEquals("In call", ((TextView) screen.findViewById(R.id.avchat_state)).getText().toString());
        // The first minute is charged as the talk starts.
        assertEquals(140, me.coins);
        assertEquals(60, callee.beans);
        assertEquals("Coins: 140", ((TextView) screen.findViewById(R.id.avchat_coins)).getText().toString());

        screen.findViewById(R.id.avchat_hangup).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertFalse(AvChatManager.getInstance().isInCall());
        // No minute is charged after the call ended.
        AppHost.run(Duration.ofSeconds(61));
        assertEquals(140, me.coins);
    }

    @Test
    public void whenTheCoinsRunShortTheCallHangsUpAndTheRechargeScreenOpens() throws Exception {
        // With 100 coins the first minute leaves 40, which is less than the 60 the next minute
        // needs. About a minute later the call hangs up, no second charge is taken, and the
        // recharge screen opens asking for 60 coins.
        BackendState.Account me = caller(100);
        home();

        call();
        AgoraAVChatActivity screen = answeredCallScreen().get();
        AppHost.run(Duration.ofSeconds(2));
        waitFor(() -> me.coins == 40);
        AppHost.run(Duration.ofSeconds(60));
        waitFor(screen::isFinishing);

        assertEquals(40, me.coins);
        assertTrue(screen.isFinishing());
        assertFalse(AvChatManager.getInstance().isInCall());
        Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(recharge);
        assertEquals(AppPayDialogActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(60, recharge.getIntExtra("needCoin", 0));
    }

    @Test
    public void aCallerWhoCannotPayTheFirstMinuteIsSentToThePayScreen() throws Exception {
        // 10 coins cannot cover a 60-coin first minute, so the pay screen opens with the call's
        // pay-guide source and no call is started.
        caller(10);
        home();

        call();

        Intent pay = nextStartedScreen();
        assertNotNull(pay);
        assertEquals(AppPayDialogActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("ps_av_chat_pay_guide", pay.getStringExtra("source"));
        assertFalse(AvChatManager.getInstance().isInCall());
    }

    @Test
    public void fiveOwnCancelsWithinAMinuteBlockCalling() throws Exception {
        caller(1000);
        home();

        // Each round waits for the ringing dialog, cancels it before the channel answers, and runs
        // 500 ms so the dialog closes and the call ends. The backend keeps a record of every one
        // of the five calls.
        for (int i = 0; i < 5; i++) {
            call();
            Dialog calling = ringingDialog();
            calling.findViewById(R.id.avchat_calling_cancel).performClick();
            AppHost.run(Duration.ofMillis(500));
            assertFalse(calling.isShowing());
            assertFalse(AvChatManager.getInstance().isInCall());
        }
        assertEquals(5, server.state().calls.calls.size());

        // The sixth call is refused with the blocked toast, and the backend's call count stays at
        // 5, so no new call was placed. The counts behind this guard are cleared from the
        // key-value store in setUp.
        call();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.avchat_call_blocked), ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.state().calls.calls.size());
    }

    @Test
    public void afterACallEndsTheRatingDialogOffersTheBackendsChoicesAndTheRatingIsKept() throws Exception {
        BackendState.Account me = caller(200);
        MsgNewFragmentTest.signIn(me);
        AppConfigManager.getInstance().fetchInitSync();
        // The backend's minute window is cut to 1000 ms for this test only; endCall restores it.
        server.state().calls.minuteWindowMillis = 1000;
        home();

        call();
        AgoraAVChatActivity screen = answeredCallScreen().get();
        waitFor(() -> me.coins == 140);
        screen.findViewById(R.id.avchat_hangup).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);

        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        RecyclerView choices = rating.findViewById(R.id.evaluation_list);
        // The list is laid out 2000 px tall so that every choice becomes a child view and can be
        // counted.
        choices.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 320, 2000);
        assertEquals(2, choices.getChildCount());
        assertEquals("Friendly", ((TextView) choices.getChildAt(0)).getText().toString());
        assertEquals("Good looking", ((TextView) choices.getChildAt(1)).getText().toString());

        choices.getChildAt(0).performClick();
        rating.findViewById(R.id.submit_button).performClick();
        // The last call in the backend's list is the one just made, and its rating map is read
        // after the dialog closes. It should hold a score of "5", a rate of "21", and the callee's
        // uid as tuid.
        CallEndpoints.Call call = server.state().calls.calls.get(server.state().calls.calls.size() - 1);
        waitFor(() -> !rating.isShowing());

        assertFalse(rating.isShowing());
        assertEquals("5", call.rating.get("score"));
        assertEquals("21", call.rating.get("rate"));
        assertEquals(String.valueOf(callee.uid), call.rating.get("tuid"));
    }

    /** A voice call's rating when the config offers no voice choices of a side: low stars show an empty list. */
    @Test
    public void aVoiceRatingWithoutVoiceChoicesTakesLowStars() throws Exception {
        caller(200);
        // The voice-negative choices are taken out of the backend config, and the wait below holds
        // until the app's fetched config shows them as missing. The finally block puts them back
        // and waits until they are seen again, so later tests get the full choices.
        java.util.List<java.util.Map<String, Object>> negative = server.state().calls.ratingChoices.remove("voice_negative");
        try {
            AppConfigManager.getInstance().fetchInitSync();
            HomeActivity home = home();
            waitFor(() -> AppConfigManager.getInstance().getInitSyncBean().getRealtime_comment() != null
                    && AppConfigManager.getInstance().getInitSyncBean().getRealtime_comment().getVoice_negative() == null);
            // The dialog is built directly from home, as a voice call rating for the callee,
            // without placing a call first.
            RatingDialog rating = new RatingDialog(home, 1, 0, 3, (int) callee.uid, "rt-voice", 0);
            rating.show();
            ViewGroup stars = rating.findViewById(R.id.rating_bar);

            // Tapping the second star is a low rating, which would draw on the negative choices
            // that were removed; the dialog must stay open with an empty list.
            stars.getChildAt(1).performClick();

            assertTrue(rating.isShowing());
            assertEquals(0, ((RecyclerView) rating.findViewById(R.id.evaluation_list)).getAdapter().getItemCount());
            rating.dismiss();
        } finally {
            server.state().calls.ratingChoices.put("voice_negative", negative);
            AppConfigManager.getInstance().fetchInitSync();
            waitFor(() -> AppConfigManager.getInstance().getInitSyncBean().getRealtime_comment().getVoice_negative() != null);
        }
    }

    /** Runs the main thread, letting the network answer, until condition holds (at most 5 s). */
    private void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Up to 50 rounds, each running the main thread for 100 ms and then sleeping 90 ms of real
        // time so network threads can answer. A final 200 ms run follows either way. It never
        // fails by itself, so callers assert afterwards.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppHost.run(Duration.ofMillis(100));
            Thread.sleep(90);
        }
        AppHost.run(Duration.ofMillis(200));
    }

    /** Runs the main thread (and lets the network answer) until a screen is started; null after 5 s. */
    private Intent nextStartedScreen() throws Exception {
        // The same 50 rounds as waitFor, but returns the first started intent as soon as it
        // appears, before the next sleep.
        for (int i = 0; i < 50; i++) {
            AppHost.run(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(90);
        }
        return null;
    }

    /** Runs the main thread task by task until the calling dialog rings (before the channel answers). */
    private Dialog ringingDialog() throws Exception {
        // One main-thread task at a time is run, not a span of time, so the dialog is caught while
        // still ringing and before the channel answers. When the looper is idle it sleeps 10 ms
        // for other threads, and after 500 rounds it throws.
        for (int i = 0; i < 500; i++) {
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof AvChatCallingDialog && latest.isShowing()) {
                return latest;
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        throw new AssertionError("the calling dialog never showed");
    }
}
