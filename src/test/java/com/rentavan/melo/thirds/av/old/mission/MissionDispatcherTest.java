/*
 * Tests speed-match missions delivered through MissionDispatcher. Each test starts the backend,
 * creates a boy and a girl account, signs one of them in with the home screen open, has the
 * backend offer a mission to that account, and delivers it by id. It then clicks the shown
 * dialog's accept or refuse button and checks the mission status on the server, that the dialog
 * closed, and what follows. An accepting girl gets a match call to the boy, a refusal is reported
 * and ends the dispatcher's dialog, and an accepting boy who cannot afford the call is sent to the
 * pay screen. The waits differ from test to test, so the dispatcher's repeated-tap guard always
 * spans a single test.
 */
package com.rentavan.melo.thirds.av.old.mission;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.rentavan.melo.R;
import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.newpay.AppPayDialogActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import backend.MatchEndpoints;
import femalemission.FemaleMissionDialog;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import matchend.guide.MaleMissionDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speed-match missions: the push's mission is fetched, shown, and accepted or turned down. */
@RunWith(AppTestRunner.class)
public class MissionDispatcherTest {

    /**
     * Set by each test before account is called, because account reads its state.
     */
    private BackendServer server;

    private BackendState.Account account(String email, int sex) {
        BackendState.Account account = server.state().addAccount(email);
        account.sex = sex;
        account.nickname = email.substring(0, email.indexOf('@'));
        server.state().settingsOf(account).location = "US";
        return account;
    }

    /** Signs in as me and opens the home screen, as the app is when a mission push arrives. */
    private HomeActivity home(BackendState.Account me) throws InterruptedException {
        // Signs in by writing the shared login singleton directly, so no sign-in screen is
        // involved.
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Long enough for the tap guard of an earlier mission to have passed.
        AppHost.run(Duration.ofSeconds(6));
        return home;
    }

    /**
     * Returns the last matching dialog in the shown list that is still showing, or null if none
     * is, so a newer dialog wins over older ones still listed.
     */
    private <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /**
     * The mission push arrives; the invite is answered after waitSeconds (each test its own, so the
     * dispatcher's 5-second guard against repeated taps never joins taps of two tests).
     */
    private void push(MatchEndpoints.Mission mission, int waitSeconds) throws InterruptedException {
        mission.timeout = 60;
        // The push carries only the mission id as a string, plus "biz".
        MissionDispatcher.Companion.getInstance().onMissionReceived(
                new Mission2MatchData(String.valueOf(mission.id), "biz"));
        // The tests pass 2, 9 and 16 seconds, so their accept and refuse taps fall at different
        // times.
        AppHost.run(Duration.ofSeconds(waitSeconds));
    }

    @Test
    public void aGirlAcceptsAMissionAndTheCallStarts() throws Exception {
        server = AppHost.startBackend();
        BackendState.Account boy = account("tom@mission.example.com", 1);
        BackendState.Account girl = account("amy@mission.example.com", 2);
        HomeActivity home = home(girl);
        // In each test the signed-in account is the second argument to offerMission, so the dialog
        // appears on this screen.
        MatchEndpoints.Mission mission = server.state().match.offerMission(boy, girl);

        push(mission, 2);
        FemaleMissionDialog dialog = shown(FemaleMissionDialog.class);
        assertNotNull(dialog);
        dialog.findViewById(R.id.mission_invite_accept).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals("accepted", mission.status);
        assertFalse(dialog.isShowing());
        // The call is started from the home screen, since the dialog was shown over it.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(AgoraAVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(String.valueOf(boy.uid), call.getStringExtra("to_uid"));
        // The mission's call joined its channel as any allowed call does.
        assertTrue(AvChatManager.getInstance().isChatting());
        assertTrue(AvChatManager.getInstance().isMatchCall());
        // Hangs up so the shared call manager is not left in a call for the next test.
        AvChatManager.getInstance().hangup(false, AvHangupType.HANGUP_CLICK_TOP_CLOSE);
        // The server outlives this test: its call record goes with it.
        server.state().calls.calls.removeIf(c -> c.callerUid == girl.uid);
    }

    @Test
    public void aRefusedMissionIsClosedAndReported() throws Exception {
        server = AppHost.startBackend();
        BackendState.Account boy = account("ben@mission.example.com", 1);
        BackendState.Account girl = account("eva@mission.example.com", 2);
        home(girl);
        MatchEndpoints.Mission mission = server.state().match.offerMission(boy, girl);

        push(mission, 9);
        FemaleMissionDialog dialog = shown(FemaleMissionDialog.class);
        dialog.findViewById(R.id.mission_invite_refuse).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals("refused", mission.status);
        assertFalse(dialog.isShowing());
        // Refusals are recorded as "uid:refuse", keyed here by the boy's uid, the other party of
        // the mission.
        assertTrue(server.state().match.missionReports.contains(boy.uid + ":refuse"));
        // After a refusal the dispatcher no longer counts a dialog as showing, so a later push is
        // not blocked.
        assertFalse(MissionDispatcher.Companion.getInstance().isDialogShowing());
    }

    @Test
    public void aBoyWithTooFewCoinsIsSentToThePayScreen() throws Exception {
        server = AppHost.startBackend();
        BackendState.Account boy = account("max@mission.example.com", 1);
        BackendState.Account girl = account("zoe@mission.example.com", 2);
        server.state().profile.profileOf(girl).prices.put(4, 100);
        HomeActivity home = home(boy);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MatchEndpoints.Mission mission = server.state().match.offerMission(girl, boy);

        push(mission, 16);
        MaleMissionDialog dialog = shown(MaleMissionDialog.class);
        assertNotNull(dialog);
        dialog.findViewById(R.id.mission_invite_accept).performClick();
        AppHost.run(Duration.ofSeconds(2));

        // The server takes the mission, but the call needs 100 coins a minute: the pay screen opens.
        assertEquals("accepted", mission.status);
        assertFalse(dialog.isShowing());
        Intent pay = shadowOf(home).getNextStartedActivity();
        // Home may start other activities first, so started intents are drained until the pay
        // screen turns up or none are left.
        while (pay != null && !AppPayDialogActivity.class.getName().equals(pay.getComponent().getClassName())) {
            pay = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(pay);
    }
}
