/*
 * Drives the stranger inbox screen against a local backend and a local IM server. Each test
 * creates accounts, signs one in through MsgNewFragmentTest.signIn, injects messages with
 * LocalIMServer, builds the activity with Robolectric and lets AppHost run the queued work before
 * reading a ListView laid out by hand. The first test checks a stranger's row and that tapping it
 * starts the chat and clears the unread count. The second checks that a message from the system
 * message account alone leaves the list empty and the empty background shown. The @After hook
 * clears the login flag so the next test starts signed out.
 */
package com.rentavan.melo.component.msg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.local.LocalIMServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig;
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class IMStrangerActivityTest {

    @After
    public void signOut() {
        com.rentavan.melo.data.bean.UserLoginInfo.getInstance().setLogin(false);
    }

    /**
     * Robolectric does not lay views out on its own, so the list is measured and laid out at a
     * fixed 320 by 2000 size; only then does getChildCount count the bound rows the assertions
     * rely on.
     */
    private static ListView laidOut(IMStrangerActivity inbox) {
        ListView list = inbox.findViewById(R.id.lvMessages);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    @Test
    public void aStrangersMessageIsListedAndATapOpensTheChat() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("stranger-me@example.com");
        String zoe = String.valueOf(server.state().addAccount("stranger-zoe@example.com").uid);
        MsgNewFragmentTest.signIn(me);
        LocalIMServer.setNick(zoe, "Zoe");
        LocalIMServer.sendText(zoe, String.valueOf(me.uid), "Nice to meet you");

        IMStrangerActivity inbox = Robolectric.buildActivity(IMStrangerActivity.class).setup().get();
        // The recent contacts load asynchronously; one second of host time lets the query and its
        // callbacks finish before the list is read.
        AppHost.run(Duration.ofSeconds(1));
        ListView list = laidOut(inbox);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Zoe", ((TextView) row.findViewById(R.id.home_msg_item_nickname)).getText().toString());
        assertEquals("Nice to meet you", ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.home_msg_item_unread_number_tip)).getText().toString());

        // Position 0 and id 0 name the single row; the click should both start the chat and mark
        // the conversation read, which the next three lines check.
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(zoe, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        // Reads the unread count from the IM message service rather than from the row, so the
        // check is against the IM's stored state and not just the on-screen text.
        assertEquals(0, NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0).getUnreadCount());
    }

    @Test
    public void withOnlyTheAppsOwnMessagesTheInboxShowsEmpty() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("stranger-alone@example.com");
        MsgNewFragmentTest.signIn(me);
        // Only the system message account sends anything, so an empty list shows the inbox leaves
        // that account out; the JSON body has the same shape the official-message test uses.
        LocalIMServer.sendText(SystemMessageConfig.getSystemMessageUid(), String.valueOf(me.uid), "{\"title\":\"Hi\"}");

        IMStrangerActivity inbox = Robolectric.buildActivity(IMStrangerActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(0, laidOut(inbox).getChildCount());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.emptyBg).getVisibility());
    }
}
