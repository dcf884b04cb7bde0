/*
 * Robolectric tests of one-to-one chat, driven from the messages tab against a local backend and a
 * local IM server. setUp signs a coin-holding man in, has Ola write to him first and opens the
 * messages tab. openChat taps her row and builds the chat screen from the intent that tap starts.
 * Each test then sends or receives through the real views and checks the chat rows, the
 * recent-list line, toasts, dialogs and the account's coins. Every UI step is followed by
 * AppHost.run so that the test clock moves and posted work can finish.
 */
package com.rentavan.melo.thirds.nim.business.session.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.component.newpay.AppPayDialogActivity;
import com.rentavan.melo.component.noble.KickoutNobleDialog;
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MessageFragmentTest {

    /**
     * Set by setUp and read by every test and helper, so setUp must run first in each test.
     */
    private BackendServer server;
    /**
     * The signed-in account; its coins field is the balance the backend charges and the tests
     * check.
     */
    private BackendState.Account me;
    /**
     * The partner account, found in the recent list by its nickname "Ola".
     */
    private BackendState.Account ola;
    /**
     * The home screen kept open on the messages tab, so recentLine can reread Ola's row after chat
     * actions.
     */
    private HomeActivity home;

    /** A man with coins, signed in, and Ola, who wrote to him first. */
    private void setUp(String name, long coins) throws Exception {
        // A fresh backend per call, so accounts and prices from earlier tests do not carry over.
        server = AppHost.startBackend();
        me = server.state().addAccount("chat-" + name + "-me@example.com");
        me.sex = 1;
        me.coins = coins;
        ola = server.state().addAccount("chat-" + name + "-ola@example.com");
        ola.sex = 2;
        ola.nickname = "Ola";
        MsgNewFragmentTest.signIn(me);
        // Ola's greeting is sent before the home screen is built, so her row already exists when
        // the messages tab loads.
        LocalIMServer.sendText(String.valueOf(ola.uid), String.valueOf(me.uid), "Hi there");
        home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Selecting the tab and then running the clock for two seconds lets the recent list load
        // and draw Ola's row.
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(2));
    }

    /** Taps Ola's row in the messages tab and opens the chat screen it starts. */
    private ActivityController<P2PMessageActivity> openChat() throws Exception {
        View row = MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), "Ola");
        assertNotNull(row);
        row.performClick();
        // Performing the click only records the intent; the chat activity is built by hand from it
        // on the next line.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), started.getComponent().getClassName());
        // The controller is returned rather than the activity so that a test can pause the chat
        // later.
        ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup();
        AppHost.run(Duration.ofSeconds(2));
        return chat;
    }

    private static void send(P2PMessageActivity chat, String text) throws Exception {
        EditText edit = chat.findViewById(R.id.editTextMessage);
        edit.setText(text);
        // The send button reads the text field set just before it, and the clock then runs so the
        // backend charge and the list refresh can complete.
        chat.findViewById(R.id.buttonSendMessage).performClick();
        AppHost.run(Duration.ofSeconds(2));
    }

    /** The texts of the chat's rows, top to bottom. */
    private static List<String> rows(P2PMessageActivity chat) {
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // Measuring and laying out at 320 by 10000 pixels gives the RecyclerView room to bind
        // every message, so getChildCount covers the whole chat.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each bound row must carry a message_item_content TextView, or the cast and getText
            // fail.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.message_item_content)).getText().toString());
        }
        return texts;
    }

    private String recentLine() {
        View row = MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), "Ola");
        // Reads the preview line under Ola's row, which shows the last message of the
        // conversation.
        return ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString();
    }

    @Test
    public void twoMessagesSentFromTheMessagesTabShowInTheChatAndTheRecentList() throws Exception {
        setUp("send", 100);
        P2PMessageActivity chat = openChat().get();
        assertEquals("Ola", ((TextView) chat.findViewById(R.id.p2p_title)).getText().toString());

        send(chat, "Hello Ola");
        send(chat, "How are you?");

        // Ola's greeting comes first and the two sent messages follow in the order they were sent.
        assertEquals(List.of("Hi there", "Hello Ola", "How are you?"), rows(chat));
        // A successful send clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        assertEquals("How are you?", recentLine());
        // Each message to a woman cost the man its price.
        assertEquals(100 - 2 * server.state().chat.messagePrice, me.coins);
    }

    @Test
    public void aMessageFromTheOtherAccountShowsInTheOpenChatAndCountsUnreadOnceItIsLeft() throws Exception {
        setUp("incoming", 100);
        // The controller is kept so that the chat can be paused below.
        ActivityController<P2PMessageActivity> chat = openChat();

        LocalIMServer.sendText(String.valueOf(ola.uid), String.valueOf(me.uid), "Are you there?");
        AppHost.run(Duration.ofSeconds(1));
        // An incoming message while the chat is open is appended to its list.
        assertEquals(List.of("Hi there", "Are you there?"), rows(chat.get()));

        // Read in the open chat: no unread count. After leaving it, a new message counts.
        chat.pause();
        LocalIMServer.sendText(String.valueOf(ola.uid), String.valueOf(me.uid), "Hello?");
        AppHost.run(Duration.ofSeconds(1));
        View row = MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), "Ola");
        TextView unread = row.findViewById(R.id.home_msg_item_unread_number_tip);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // Only "Hello?", which arrived after the pause, is counted; "Are you there?" was read
        // while the chat was open.
        assertEquals("1", unread.getText().toString());
        assertEquals("Hello?", recentLine());
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        setUp("empty", 100);
        P2PMessageActivity chat = openChat().get();

        // Text of spaces only is treated as empty: a toast is shown, nothing is sent and no coins
        // are taken.
        send(chat, "   ");

        assertEquals("Type a message first.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Hi there"), rows(chat));
        assertEquals(100, me.coins);
    }

    @Test
    public void tooFewCoinsOpenTheRechargePage() throws Exception {
        // Five coins, which this test expects to be too few for one message.
        setUp("poor", 5);
        P2PMessageActivity chat = openChat().get();

        send(chat, "Hello Ola");

        // The recharge screen is started from the application context, so the application's queue
        // of started activities is checked.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppPayDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of("Hi there"), rows(chat));
        // A refused send takes no coins and adds no row.
        assertEquals(5, me.coins);
    }

    @Test
    public void aNobleOnlyUserGivesTheNobleNotice() throws Exception {
        setUp("noble", 100);
        // Putting Ola's uid on the backend's noble-only list makes the send fail with the noble
        // dialog instead of a message.
        server.state().chat.nobleOnlyChat.add(ola.uid);
        P2PMessageActivity chat = openChat().get();

        send(chat, "Hello Ola");

        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof KickoutNobleDialog);
        assertEquals(List.of("Hi there"), rows(chat));
    }

    @Test
    public void aVideoCallFromTheChatRingsConnectsChargesAndHangsUp() throws Exception {
        setUp("call", 200);
        // Sets Ola's price entry keyed 4 to 60 coins, which the call is expected to charge: 200
        // minus 60 leaves 140.
        server.state().profile.profileOf(ola).prices.put(4, 60);
        // The camera and microphone permissions are granted in advance so the call does not stop
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        P2PMessageActivity chat = openChat().get();

        chat.findViewById(R.id.buttonVideoCall).performClick();
        Intent started = null;
        // The call screen is started after background work, so this loop polls up to 50 times,
        // each time moving the clock 100 ms and sleeping 90 ms of real time.
        for (int i = 0; i < 50 && started == null; i++) {
            AppHost.run(Duration.ofMillis(100));
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(90);
        }
        assertNotNull(started);
        assertEquals(AgoraAVChatActivity.class.getName(), started.getComponent().getClassName());
        AgoraAVChatActivity screen = Robolectric.buildActivity(AgoraAVChatActivity.class, started).setup().get();
        // Polls the same way until the charge lands, at most 50 rounds, then checks the state text
        // and both balances.
        for (int i = 0; i < 50 && me.coins != 140; i++) {
            AppHost.run(Duration.ofMillis(100));
            Thread.sleep(90);
        }
        assertEquals("In call", ((TextView) screen.findViewById(R.id.avchat_state)).getText().toString());
        assertEquals(140, me.coins);
        // Ola receives the 60 coins the caller paid as 60 beans.
        assertEquals(60, ola.beans);

        screen.findViewById(R.id.avchat_hangup).performClick();
        AppHost.run(Duration.ofSeconds(1));
        // Hanging up finishes the call screen and leaves the shared call manager idle.
        assertTrue(screen.isFinishing());
        assertFalse(AvChatManager.getInstance().isInCall());
    }

    /** The picture the row at index shows, or null when it shows none. */
    private static android.graphics.drawable.Drawable pictureOf(P2PMessageActivity chat, int index) {
        // Called only for its measure and layout pass, so the rows are bound before one is read by
        // index.
        rows(chat);
        View row = ((RecyclerView) chat.findViewById(R.id.messageListView)).getChildAt(index);
        ImageView thumb = row.findViewById(R.id.message_item_thumb_thumbnail);
        // Null both when the row has no thumbnail view and when it has one that is not shown.
        return thumb == null || !thumb.isShown() ? null : thumb.getDrawable();
    }

    @Test
    public void aPicturePickedInTheChatIsSentAndShownAndOneReceivedShowsToo() throws Exception {
        setUp("picture", 100);
        // A real 40 by 30 PNG in the cache dir, so the URI handed back as the picker's result
        // points at a decodable file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        P2PMessageActivity chat = openChat().get();

        chat.findViewById(R.id.buttonMoreActions).performClick();
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        View pictureAction = null;
        // Looks for the "Picture" entry by its label; if several entries match, the last one is
        // kept.
        for (int i = 0; i < actions.getChildCount(); i++) {
            if ("Picture".contentEquals(((TextView) actions.getChildAt(i)).getText())) {
                pictureAction = actions.getChildAt(i);
            }
        }
        assertNotNull(pictureAction);
        pictureAction.performClick();
        // Picking a picture starts an ACTION_PICK for a result, and receiveResult hands back the
        // file URI as if the user had chosen it.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHost.run(Duration.ofSeconds(2));

        // Two rows: the greeting and the sent picture.
        assertEquals(2, rows(chat).size());
        assertNotNull(pictureOf(chat, 1));
        // A picture costs the same single message price as text.
        assertEquals(100 - server.state().chat.messagePrice, me.coins);
        // The recent list shows a picture message as "[Picture]".
        assertEquals("[Picture]", recentLine());

        // Ola sends the same file back, so it arrives as a third row with its own thumbnail.
        LocalIMServer.sendImage(String.valueOf(ola.uid), String.valueOf(me.uid), file.getPath());
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(3, rows(chat).size());
        assertNotNull(pictureOf(chat, 2));
        // The text greeting at index 0 shows no picture.
        assertNull(pictureOf(chat, 0));
    }
}
