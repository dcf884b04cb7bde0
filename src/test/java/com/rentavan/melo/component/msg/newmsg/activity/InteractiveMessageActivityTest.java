/*
 * Checks the interactions flow. The backend records an interaction from Eva and the IM delivers a
 * notice from a separate sender account; the messages tab shows that notice under the Interactions
 * row. Clicking the row starts InteractiveMessageActivity, which is built from the recorded intent
 * and expected to list Eva's like. The row's text matches the IM message while the list item's
 * text matches the backend record, so both sources are set up.
 */
package com.rentavan.melo.component.msg.newmsg.activity;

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
public class InteractiveMessageActivityTest {

    @Test
    public void aLikeIsToldInTheListAndShownInTheInteractions() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("ia-me@example.com");
        BackendState.Account eva = server.state().addAccount("ia-eva@example.com");
        eva.nickname = "Eva";
        MsgNewFragmentTest.signIn(me);
        // The content string given here, not the IM text, is what the list item shows below, next
        // to Eva's nickname.
        server.state().social.interact(eva, me, 1, "liked your post");
        // The IM's interactions account tells me of it.
        LocalIMServer.sendText("10011", String.valueOf(me.uid), "Eva liked your post");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        // One second of host time lets the recent list load before the row is looked for.
        AppHost.run(Duration.ofSeconds(1));
        View row = MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), "Interactions");
        assertNotNull(row);
        assertEquals("Eva liked your post", ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString());
        row.performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        // Checking the target first makes a wrong destination fail here rather than inside
        // buildActivity.
        assertEquals(InteractiveMessageActivity.class.getName(), opened.getComponent().getClassName());
        InteractiveMessageActivity screen = Robolectric.buildActivity(InteractiveMessageActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        // The first tab lists every interaction: Eva's like.
        RecyclerView list = screen.findViewById(R.id.interactive_list);
        // Full-height layout so every item is bound; a count of one means the list holds only
        // Eva's interaction.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        assertEquals(1, list.getChildCount());
        assertEquals("Eva", ((TextView) list.getChildAt(0).findViewById(R.id.item_interactive_nickname)).getText().toString());
        assertEquals("liked your post", ((TextView) list.getChildAt(0).findViewById(R.id.item_interactive_content)).getText().toString());
    }
}
