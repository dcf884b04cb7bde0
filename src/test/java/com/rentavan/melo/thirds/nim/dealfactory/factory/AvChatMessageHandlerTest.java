/*
 * Tests how match-mission tips that arrive as IM system tips drive the mission invite dialog. Each
 * test starts a backend, makes a boy and a girl, signs the girl in on the home screen and has the
 * backend offer a mission between them. tip then sends a custom IM message whose attachment is
 * parsed from a JSON body carrying the tip type and mission id. The dialogs on screen and the
 * mission's status on the backend are then checked. Because the repeated-tap guard is static,
 * forgetGuardedTap clears it before a button is tapped.
 */
package com.rentavan.melo.thirds.nim.dealfactory.factory;

import android.app.Dialog;

import com.google.gson.Gson;
import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;
import com.rentavan.melo.thirds.av.old.mission.MissionDispatcher;
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Speed-match tips arriving over the IM from the system account "911" (as the backend sends them)
 * reach the mission dialogs through the dealers the app registers at its start.
 */
@RunWith(AppTestRunner.class)
public class AvChatMessageHandlerTest {

    /**
     * Assigned at the start of each test, before account is called.
     */
    private BackendServer server;

    private BackendState.Account account(String email, int sex) {
        BackendState.Account account = server.state().addAccount(email);
        account.sex = sex;
        account.nickname = email.substring(0, email.indexOf('@'));
        server.state().settingsOf(account).location = "US";
        return account;
    }

    /** Signs the girl in (app and IM) and opens the home screen. */
    private void home(BackendState.Account me) throws InterruptedException {
        MsgNewFragmentTest.signIn(me);
        Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Long enough for the tap guard of an earlier mission to have passed.
        AppHost.run(Duration.ofSeconds(6));
    }

    /** A system tip as the IM carries it (the attachment's JSON body), sent from one account to me. */
    private static void tip(String from, BackendState.Account to, int tipsType, MatchEndpoints.Mission mission) {
        // For a mission with id 5 and tip type 218, this yields
        // {"tipsType":218,"id":5,"bizid":"mission_5"}.
        String json = "{\"tipsType\":" + tipsType + ",\"id\":" + mission.id + ",\"bizid\":\"mission_" + mission.id + "\"}";
        LocalIMServer.sendCustom(from, String.valueOf(to.uid), "[Match]", new Gson().fromJson(json, SystemTipsAttachment.class));
    }

    /**
     * The dispatcher's guard against repeated taps is static and reads the test clock, which starts
     * afresh in each test: a tap of an earlier test at the same clock time would swallow this one.
     */
    private static void forgetGuardedTap() throws Exception {
        // Reflection reaches the private static field and sets it to 0 so that the next tap is not
        // taken as a repeat.
        java.lang.reflect.Field last = LiveRoomLauncher.class.getDeclaredField("lastGuardedClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static FemaleMissionDialog shownInvite() {
        FemaleMissionDialog found = null;
        // If more than one invite is showing, the last one in the shown list is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FemaleMissionDialog && dialog.isShowing()) {
                found = (FemaleMissionDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void aMissionTipOverTheImOpensTheInviteAndItCanBeAccepted() throws Exception {
        server = AppHost.startBackend();
        BackendState.Account boy = account("leo@tips.example.com", 1);
        BackendState.Account girl = account("mia@tips.example.com", 2);
        home(girl);
        MatchEndpoints.Mission mission = server.state().match.offerMission(boy, girl);
        // A 60-second timeout, so the mission cannot expire during the few seconds the test runs.
        mission.timeout = 60;

        tip("911", girl, 218, mission);
        AppHost.run(Duration.ofSeconds(2));
        FemaleMissionDialog invite = shownInvite();
        assertNotNull(invite);
        // Cleared right before the tap, since an earlier test may have left a guarded click at the
        // same clock time.
        forgetGuardedTap();
        invite.findViewById(R.id.mission_invite_accept).performClick();
        AppHost.run(Duration.ofSeconds(2));

        // Accepting the invite is expected to make the backend mark the mission accepted.
        assertEquals("accepted", mission.status);
        // Ends the call the acceptance started and drops the girl's calls from the backend, so
        // later tests start with no call in progress.
        AvChatManager.getInstance().hangup(false, AvHangupType.HANGUP_CLICK_TOP_CLOSE);
        server.state().calls.calls.removeIf(c -> c.callerUid == girl.uid);
    }

    @Test
    public void theMissionsEndTipClosesItsInvite() throws Exception {
        server = AppHost.startBackend();
        BackendState.Account boy = account("jay@tips.example.com", 1);
        BackendState.Account girl = account("ivy@tips.example.com", 2);
        home(girl);
        MatchEndpoints.Mission mission = server.state().match.offerMission(boy, girl);
        mission.timeout = 60;
        tip("911", girl, 218, mission);
        AppHost.run(Duration.ofSeconds(2));
        FemaleMissionDialog invite = shownInvite();
        assertNotNull(invite);

        // Type 219 for the same mission closes the open invite and clears the dispatcher's flag.
        tip("911", girl, 219, mission);
        AppHost.run(Duration.ofSeconds(1));

        assertFalse(invite.isShowing());
        assertFalse(MissionDispatcher.Companion.getInstance().isDialogShowing());
    }

    @Test
    public void aMissionTipFromAnOrdinaryAccountIsIgnored() throws Exception {
        server = AppHost.startBackend();
        BackendState.Account boy = account("rob@tips.example.com", 1);
        BackendState.Account girl = account("kim@tips.example.com", 2);
        home(girl);
        MatchEndpoints.Mission mission = server.state().match.offerMission(boy, girl);

        // The same body, sent from the boy's uid instead of "911", opens no invite and leaves the
        // mission at "offered".
        tip(String.valueOf(boy.uid), girl, 218, mission);
        AppHost.run(Duration.ofSeconds(2));

        assertNull(shownInvite());
        assertEquals("offered", mission.status);
    }
}
