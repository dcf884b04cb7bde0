package com.rentavan.melo.thirds.av.old.match.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity;
import com.rentavan.melo.component.newpay.AppPayDialogActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import app.match.MissionMatchLauncher;
import backend.BackendServer;
import backend.BackendState;
import backend.CallEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The random video match: a man and a woman waiting are put into one call; one alone times out; no coins, no match. */
@RunWith(AppTestRunner.class)
public class MissionMatchActivityTest {

    private BackendServer server;

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    private BackendState.Account account(String name, int sex, long coins) throws Exception {
        server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount(name + System.nanoTime() + "@match.example.com");
        account.sex = sex;
        account.nickname = name;
        account.coins = coins;
        return account;
    }

    /** Signs in as me and opens the match screen as the app's match buttons do (MissionMatchLauncher). */
    private Activity openMatch(BackendState.Account me) throws Exception {
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(AppfaceAuthResultActivity.class).setup().get();
        MissionMatchLauncher.startMatch(AvChatSource.MATCH_WANT_TO_KNOW);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MissionMatchActivity.class.getName(), intent.getComponent().getClassName());
        Activity match = Robolectric.buildActivity(MissionMatchActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return match;
    }

    /** What another account's app asks the backend (its uid and token signed in). */
    private Object ask(BackendState.Account who, String path, String... pairs) throws Exception {
        Map<String, String> params = new java.util.HashMap<>(Map.of("uid", String.valueOf(who.uid), "token", who.token));
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return server.endpoint(path).answer(params);
    }

    /** Runs the main thread, letting the network answer, until condition holds (at most 5 s). */
    private void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppHost.run(Duration.ofMillis(100));
            Thread.sleep(90);
        }
        AppHost.run(Duration.ofMillis(200));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aManAndAWomanWaitingAreMatchedIntoOneCall() throws Exception {
        BackendState.Account girl = account("Mia", 2, 0);
        BackendState.Account boy = account("Leo", 1, 500);
        // Her own call price is not the match's: the matched call costs what the match screens show.
        server.state().profile.profileOf(girl).prices.put(4, 40);
        server.state().match.waiting.clear(); // no one left waiting by another test's screen
        ask(girl, "/social/match/process", "status", "1");

        Activity match = openMatch(boy);
        AppHost.run(Duration.ofSeconds(3));

        assertEquals("60 coins/min", text(match, R.id.tv_match_price));
        Intent call = shadowOf(match).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(AgoraAVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(String.valueOf(girl.uid), call.getStringExtra("to_uid"));
        CallEndpoints.Call placed = server.state().calls.calls.get(server.state().calls.calls.size() - 1);
        assertEquals(boy.uid, placed.callerUid);
        assertEquals(60, placed.price);
        // The woman's screen learns the call and joins that same call.
        assertEquals(placed.rtId, ((Map<?, ?>) ask(girl, "/social/match/result")).get("rt_id"));
        assertEquals(placed.rtId, ((Map<?, ?>) ask(girl, "/social/im/askforrealtime", "to_uid", String.valueOf(boy.uid))).get("rt_id"));
        // His call joined its channel: it is in call, its first minute charged at the match's price, his balance shown.
        ActivityController<AgoraAVChatActivity> controller = Robolectric.buildActivity(AgoraAVChatActivity.class, call).setup();
        AgoraAVChatActivity screen = controller.get();
        waitFor(() -> text(screen, R.id.avchat_coins).equals("Coins: 440"));
        assertEquals("In call", text(screen, R.id.avchat_state));
        assertEquals(1, placed.minutesCharged);
        assertEquals(60, girl.beans);
        assertEquals(440, boy.coins);
        assertEquals("Coins: 440", text(screen, R.id.avchat_coins));
        screen.findViewById(R.id.avchat_hangup).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertFalse(AvChatManager.getInstance().isInCall());
        // Closed for good: a call screen left open would stand before the next test's in the screen stack.
        controller.destroy();
        match.finish();
        // His next call to her is a call of its own, at her own price.
        assertEquals(40L, ((Map<?, ?>) ask(boy, "/social/im/askforrealtime", "to_uid", String.valueOf(girl.uid))).get("price"));
        // The server outlives this test: its call record goes with it.
        server.state().calls.calls.removeIf(c -> c.callerUid == boy.uid);
    }

    @Test
    public void aMatchedWomanJoinsTheCallHerManPlaced() throws Exception {
        BackendState.Account girl = account("Ada", 2, 0);
        BackendState.Account boy = account("Tim", 1, 500);
        server.state().match.waiting.clear();
        Activity match = openMatch(girl);
        match.findViewById(R.id.tv_match_start).performClick();
        AppHost.run(Duration.ofSeconds(1));
        ask(boy, "/social/match/process", "status", "1");
        AppHost.run(Duration.ofSeconds(2));
        // Matched, but his call is not placed yet: she keeps waiting.
        assertEquals(null, shadowOf(match).getNextStartedActivity());

        String rtId = (String) ((Map<?, ?>) ask(boy, "/social/im/askforrealtime", "to_uid", String.valueOf(girl.uid))).get("rt_id");
        AppHost.run(Duration.ofSeconds(2));

        Intent call = shadowOf(match).getNextStartedActivity();
        assertEquals(AgoraAVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(String.valueOf(boy.uid), call.getStringExtra("to_uid"));
        assertEquals(rtId, AvChatManager.getInstance().getSessionId());
        assertEquals(1, server.state().calls.calls.stream().filter(c -> c.rtId.equals(rtId)).count());
        // She is in his call too; her screen's charge asks cost her nothing and keep the call.
        ActivityController<AgoraAVChatActivity> controller = Robolectric.buildActivity(AgoraAVChatActivity.class, call).setup();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("In call", text(controller.get(), R.id.avchat_state));
        assertTrue(AvChatManager.getInstance().isChatting());
        assertEquals(500, boy.coins);
        AvChatManager.getInstance().hangup(false, AvHangupType.HANGUP_CLICK_TOP_CLOSE);
        controller.destroy();
        match.finish();
        // The server outlives this test: its call record goes with it.
        server.state().calls.calls.removeIf(c -> c.callerUid == boy.uid);
    }

    @Test
    public void aWomanAloneTimesOut() throws Exception {
        BackendState.Account girl = account("Ivy", 2, 0);
        server.state().match.matchTimeout = 2;
        try {
            Activity match = openMatch(girl);
            assertEquals("Start matching", text(match, R.id.tv_match_start));
            match.findViewById(R.id.tv_match_start).performClick();
            AppHost.run(Duration.ofSeconds(1));
            assertTrue(server.state().match.waiting.contains(girl.uid));

            AppHost.run(Duration.ofSeconds(3));
            assertEquals(match.getString(R.string.match_timeout), text(match, R.id.tv_match_tips));
            assertFalse(server.state().match.waiting.contains(girl.uid));
        } finally {
            server.state().match.matchTimeout = 30;
        }
    }

    @Test
    public void aWomanWhoClosesTheScreenAsHerWaitOpensIsNotLeftWaiting() throws Exception {
        BackendState.Account girl = account("Zoe", 2, 0);
        server.state().match.waiting.clear();
        Activity match = openMatch(girl);
        match.findViewById(R.id.tv_match_start).performClick();
        match.finish();
        AppHost.run(Duration.ofSeconds(2));

        assertFalse(server.state().match.waiting.contains(girl.uid));
    }

    @Test
    public void aManWithoutCoinsIsOfferedTheRecharge() throws Exception {
        BackendState.Account boy = account("Sam", 1, 10);
        Activity match = openMatch(boy);
        AppHost.run(Duration.ofSeconds(1));

        Intent pay = shadowOf(match).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(AppPayDialogActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(match.isFinishing());
        assertFalse(server.state().match.waiting.contains(boy.uid));
    }
}
