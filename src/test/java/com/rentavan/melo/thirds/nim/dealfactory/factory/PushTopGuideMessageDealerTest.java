/*
 * Tests the top banner that custom IM messages from "911" put over the home screen. home starts a
 * backend, signs a new account in and opens the home screen. A message is then sent through the
 * local IM server with an attachment parsed from JSON. banner searches the window's decor view for
 * a TopNoticeView and reads its texts, and a tap on the banner starts the chat named in the push.
 * The @After method clears the login flag so the next test starts signed out.
 */
package com.rentavan.melo.thirds.nim.dealfactory.factory;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.component.msg.session.extension.CustomPushAttachment;
import com.rentavan.melo.component.msg.session.extension.CustomTopGuideAttachment;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.notice.TopNoticeView;
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The system account's in-app push shows its notice at the top of the screen in front. */
@RunWith(AppTestRunner.class)
public class PushTopGuideMessageDealerTest {

    /**
     * The push body: a topNotify with a title, a content line, and a messageTarget that becomes
     * the account extra of the chat the banner opens.
     */
    private static final String PUSH = "{\"topNotify\":{\"type\":2,\"title\":\"New message\",\"content\":\"Mia: are you free tonight?\","
            + "\"messageTarget\":\"4242\",\"messageExtra\":\"Mia\"}}";

    /**
     * Written by home and read by the tests as the receiver of each message.
     */
    private BackendState.Account me;

    private HomeActivity home(String name) throws Exception {
        BackendServer server = AppHost.startBackend();
        me = server.state().addAccount("top-" + name + "@example.com");
        MsgNewFragmentTest.signIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return home;
    }

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false); // sign-in state is static
    }

    /**
     * Looks only at the decor view's direct children and returns the first TopNoticeView, or null
     * when no banner is attached.
     */
    private static TopNoticeView banner(HomeActivity home) {
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TopNoticeView) {
                return (TopNoticeView) child;
            }
        }
        return null;
    }

    @Test
    public void aPushFromTheSystemAccountShowsItsNoticeAndATapOpensTheChat() throws Exception {
        HomeActivity home = home("shown");
        LocalIMServer.sendCustom("911", String.valueOf(me.uid), "[Push]", new Gson().fromJson(PUSH, CustomPushAttachment.class));
        // Half a second of test clock is enough for the banner to be added.
        AppHost.run(Duration.ofMillis(500));

        TopNoticeView banner = banner(home);
        assertNotNull(banner);
        assertEquals("New message", ((TextView) banner.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals("Mia: are you free tonight?", ((TextView) banner.findViewById(R.id.tv_top_content)).getText().toString());
        banner.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the push's messageTarget, "4242".
        assertEquals("4242", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        AppHost.run(Duration.ofSeconds(3));
        // After three seconds the banner has been removed from the decor view without a tap.
        assertNull(banner(home)); // it slides away by itself

        // A guide from the system account takes the banner too.
        LocalIMServer.sendCustom("911", String.valueOf(me.uid), "[Guide]", new Gson().fromJson(
                "{\"notify\":{\"type\":6,\"title\":\"Say hi\",\"content\":\"Mia posted a moment\"}}", CustomTopGuideAttachment.class));
        AppHost.run(Duration.ofMillis(500));
        // The guide's body uses a notify key instead of topNotify, and it fills a new banner's
        // content line.
        assertEquals("Mia posted a moment", ((TextView) banner(home).findViewById(R.id.tv_top_content)).getText().toString());
    }

    @Test
    public void aPushWithoutNoticeOrFromAnotherUserShowsNone() throws Exception {
        HomeActivity home = home("none");
        BackendState.Account other = AppHost.startBackend().state().addAccount("top-other@example.com");
        // A body with no topNotify ("notice" instead) shows no banner.
        LocalIMServer.sendCustom("911", String.valueOf(me.uid), "[Push]", new Gson().fromJson("{\"notice\":{}}", CustomPushAttachment.class));
        // The full push body, sent from an ordinary account rather than "911", shows no banner
        // either.
        LocalIMServer.sendCustom(String.valueOf(other.uid), String.valueOf(me.uid), "[Push]", new Gson().fromJson(PUSH, CustomPushAttachment.class));
        AppHost.run(Duration.ofMillis(500));

        assertNull(banner(home));
    }
}
