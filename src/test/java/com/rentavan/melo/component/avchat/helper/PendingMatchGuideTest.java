/*
 * Checks that a match-end custom notification makes the signed-in home screen show the chat guide
 * dialog with the pushed nickname. The latest shown dialog is compared before and after each push.
 * A push with an empty rt_id and a tuid of 0 changes nothing. A valid push shows the guide.
 * Repeating the same push after dismissing the guide shows no new dialog.
 */
package com.rentavan.melo.component.avchat.helper;

import android.app.Dialog;
import android.widget.TextView;

import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import matchend.guide.MatchEndChatGuideDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A match-end push (custom notification 200201) shows the chat guide over the screen in front. */
@RunWith(AppTestRunner.class)
public class PendingMatchGuideTest {

    @After
    public void signOut() {
        // The sign-in set by MsgNewFragmentTest.signIn stays in the static login info, so it is
        // turned off after the test.
        UserLoginInfo.getInstance().setLogin(false); // sign-in state is static
    }

    /**
     * Builds the JSON payload of a type-200201 notification from the given rt_id and tuid, with a
     * fixed nickname.
     */
    private static String push(String rtId, int tuid) {
        return "{\"type\":200201,\"data\":{\"rt_id\":\"" + rtId + "\",\"tuid\":" + tuid + ",\"nickname\":\"Mia\"}}";
    }

    @Test
    public void aMatchEndPushShowsTheChatGuideOnceAndABadOneNone() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("guide-" + System.nanoTime() + "@example.com");
        MsgNewFragmentTest.signIn(me);
        Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
        AppHost.run(Duration.ofSeconds(1));
        // The latest dialog after the home screen settles is the baseline; an ignored push must
        // leave it in place.
        Dialog before = ShadowDialog.getLatestDialog();

        String to = String.valueOf(me.uid);
        LocalIMServer.sendCustomNotification(to, push("", 0)); // no matched user: ignored
        AppHost.run(Duration.ofMillis(300));
        assertSame(before, ShadowDialog.getLatestDialog());

        LocalIMServer.sendCustomNotification(to, push("rt-" + me.uid, 4242));
        AppHost.run(Duration.ofMillis(300));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof MatchEndChatGuideDialog);
        assertTrue(guide.isShowing());
        assertEquals("Mia", ((TextView) guide.findViewById(R.id.guide_nickname)).getText().toString());

        guide.dismiss();
        // Same rt_id and tuid as the push before: after the guide is dismissed, this push must not
        // open a second guide, so the latest dialog is still the dismissed one.
        LocalIMServer.sendCustomNotification(to, push("rt-" + me.uid, 4242)); // the same match again
        AppHost.run(Duration.ofMillis(300));
        assertSame(guide, ShadowDialog.getLatestDialog());
    }
}
