/*
 * Covers the cupid screen reached from the messages tab. openCupidList opens the home screen,
 * finds the row that has a cupid name view, clicks it and builds CupidActivity from the started
 * intent, checking the target class on the way. The backend's social state defines cupid matches;
 * in the first test, the friend relations it records are forwarded into the local IM server as
 * friends with an extension map. The tests then check that only matched senders are listed, the
 * heart count text and the empty view. The @After hook clears the login flag.
 */
package com.rentavan.melo.component.msg.cupid;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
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

@RunWith(AppTestRunner.class)
public class CupidActivityTest {

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    /** Opens the messages tab and taps its cupid entry; returns the cupid screen it opens. */
    private static CupidActivity openCupidList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView list = home.findViewById(R.id.msg_recent_recycler);
        MsgNewFragmentTest.rowOf(list, ""); // lays the list out
        View entry = null;
        // The loop keeps the last row that has a cupid name view, not the first; the assertNotNull
        // after it fails the test if the tab shows no cupid entry.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_cupid_recent_name) != null) {
                entry = list.getChildAt(i);
            }
        }
        assertNotNull(entry);
        entry.performClick();
        // The click only records the intent; checking its class first makes a wrong destination
        // fail here rather than inside buildActivity.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CupidActivity.class.getName(), opened.getComponent().getClassName());
        CupidActivity cupid = Robolectric.buildActivity(CupidActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        return cupid;
    }

    @Test
    public void theCupidEntryOpensTheCupidMatchesConversationsAndHearts() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("cupid-me@example.com");
        BackendState.Account mia = server.state().addAccount("cupid-mia@example.com");
        BackendState.Account tom = server.state().addAccount("cupid-tom@example.com");
        mia.nickname = "Mia";
        tom.nickname = "Tom";
        MsgNewFragmentTest.signIn(me);
        // Each relation the backend records is pushed into LocalIMServer as a friend with its
        // extension map; it is installed before cupidMatch so any relation that call records is
        // already forwarded.
        server.state().social.friendRelations = r -> LocalIMServer.updateFriend((String) r.get("owner"), (String) r.get("friend"),
                (java.util.Map<String, Object>) r.get("extension"), null);
        // The last argument, 2, is what the screen later shows as Hearts: 2.
        server.state().social.cupidMatch(me, mia, 2);
        LocalIMServer.sendText(String.valueOf(mia.uid), String.valueOf(me.uid), "Cupid sent me");
        // Tom also writes but has no match, so his missing row shows the list filters by match,
        // not by who sent a message.
        LocalIMServer.sendText(String.valueOf(tom.uid), String.valueOf(me.uid), "Hi stranger");

        CupidActivity cupid = openCupidList();

        // Mia, a cupid match, is in the list with her message; Tom, no match, is not.
        RecyclerView list = cupid.findViewById(R.id.cupid_recycler);
        View row = MsgNewFragmentTest.rowOf(list, "Mia");
        assertNotNull(row);
        assertEquals("Cupid sent me", ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString());
        assertNull(MsgNewFragmentTest.rowOf(list, "Tom"));
        // The heart count is read from the screen header, not from a row.
        assertEquals("Hearts: 2", ((TextView) cupid.findViewById(R.id.cupid_heart_num)).getText().toString());
        assertEquals(View.GONE, cupid.findViewById(R.id.cupid_empty).getVisibility());
    }

    @Test
    public void withoutCupidMatchesTheListIsEmpty() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("cupid-none-me@example.com");
        BackendState.Account ann = server.state().addAccount("cupid-none-ann@example.com");
        ann.nickname = "Ann";
        MsgNewFragmentTest.signIn(me);
        // Ann writes, but there is no cupidMatch and no friendRelations hook, so the list must
        // stay empty and the hearts stay at 0.
        LocalIMServer.sendText(String.valueOf(ann.uid), String.valueOf(me.uid), "Hello");

        CupidActivity cupid = openCupidList();

        assertEquals(View.VISIBLE, cupid.findViewById(R.id.cupid_empty).getVisibility());
        assertNull(MsgNewFragmentTest.rowOf(cupid.findViewById(R.id.cupid_recycler), "Ann"));
        assertEquals("Hearts: 0", ((TextView) cupid.findViewById(R.id.cupid_heart_num)).getText().toString());
    }
}
