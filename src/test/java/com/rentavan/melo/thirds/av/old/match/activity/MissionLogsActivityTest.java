/*
 * Seeds one text message to the signed-in user through the local IM server and opens the home
 * screen on its messages tab. It then clicks the "Match history" row in the recent list and builds
 * the activity that click started. Finally it checks that the activity's list shows exactly that
 * message.
 */
package com.rentavan.melo.thirds.av.old.match.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MissionLogsActivityTest {

    @Test
    public void theMatchHistoryEntryOpensTheMatchReports() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("mission-me@example.com");
        MsgNewFragmentTest.signIn(me);
        LocalIMServer.sendText("10041", String.valueOf(me.uid), "Match with Ivy ended after 3 minutes");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The messages tab must be selected so its recent list exists and can be searched.
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(1));
        // rowOf looks for the row showing this text and returns null if there is none, which the
        // next assertion catches.
        View entry = MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), "Match history");
        assertNotNull(entry);
        entry.performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        MissionLogsActivity logs = Robolectric.buildActivity(MissionLogsActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        RecyclerView list = logs.findViewById(R.id.system_msg_list);
        // The list is measured and laid out by hand at 320 by 10000 pixels so the adapter binds
        // its rows. The large height keeps every row attached, so getChildCount reflects the whole
        // list.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        // One message was sent, so exactly one row is expected.
        assertEquals(1, list.getChildCount());
        assertEquals("Match with Ivy ended after 3 minutes",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_system_msg_content)).getText().toString());
    }
}
