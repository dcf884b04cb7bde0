/*
 * Follows an official message from the IM into the official messages screen. A JSON body is sent
 * from the system message account, the home screen's messages tab is opened, and the matching
 * recent row is found with MsgNewFragmentTest.rowOf. Clicking it records an intent, which is then
 * used to build OfficialMsgActivity. Both screens are checked for the title and content taken from
 * the JSON.
 */
package com.rentavan.melo.component.msg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig;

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
public class OfficialMsgActivityTest {

    @Test
    public void theOfficialRowOpensTheOfficialMessages() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("official-me@example.com");
        MsgNewFragmentTest.signIn(me);
        // The body carries title and content fields; the recent row is expected to show the title
        // only, and the detail list both fields.
        LocalIMServer.sendText(SystemMessageConfig.getSystemMessageUid(), String.valueOf(me.uid),
                "{\"title\":\"Welcome\",\"content\":\"Thanks for joining\"}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(1));
        RecyclerView recent = home.findViewById(R.id.msg_recent_recycler);
        // The row is found by its nickname text, so the system account must appear under the name
        // Official messages rather than as its uid.
        View row = MsgNewFragmentTest.rowOf(recent, "Official messages");
        assertNotNull(row);
        // The row shows the message's title, not its JSON.
        assertEquals("Welcome", ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString());
        row.performClick();

        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and the next screen is built from it by hand.
        Intent opened = shadowOf(home).getNextStartedActivity();
        OfficialMsgActivity inbox = Robolectric.buildActivity(OfficialMsgActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        RecyclerView list = inbox.findViewById(R.id.system_msg_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        // Exactly one item: the single message sent above.
        assertEquals(1, list.getChildCount());
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(R.id.item_system_msg_title)).getText().toString());
        assertEquals("Thanks for joining", ((TextView) list.getChildAt(0).findViewById(R.id.item_system_msg_content)).getText().toString());
    }
}
