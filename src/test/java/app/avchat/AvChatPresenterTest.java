/*
 * Robolectric tests of the overlay on a video call. Before each test, a local backend is started,
 * a user with coins is signed in, the home screen is opened, a video call is placed to another
 * account from its profile, and the call activity is built from the intent the dispatcher started.
 * One test checks the peer's name, tips and follow label, and checks that a sent text appears both
 * in the overlay's chat list and in the local recent contacts. The other checks that a blank text
 * is refused. After each test, the call is hung up and the shared backend and sign-in state are
 * reset.
 */
package app.avchat;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.local.LocalIM;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.rentavan.melo.R;
import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.component.avchat.helper.AvChatCallDispatcher;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.ApiUrls;
import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import storage.KvStoreHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlay over a call: the other user from the user tips, and the in-call chat's text input. */
@RunWith(AppTestRunner.class)
public class AvChatPresenterTest {

    private BackendServer server;
    private BackendState.Account callee;
    private AgoraAVChatActivity screen;

    @Before
    public void callLena() throws Exception {
        server = AppHost.startBackend();
        // Removes three stored call keys that earlier runs may have left, so each test starts from
        // the same store.
        KvStoreHolder.getInstance().getDefaultKv().removeValuesForKeys(new String[]{"AVCHAT_LIVE_NO_CALL_TIME",
                "AVCHAT_LIVE_CALLING_OWN_CANCEL_FIRST_TIME", "AVCHAT_LIVE_CALLING_OWN_CANCEL_COUNT"});
        // Granted before calling, since a video call uses camera and microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        callee = server.state().addAccount("overlay-lena@example.com");
        callee.nickname = "Lena";
        callee.sex = 2;
        callee.age = 24;
        callee.level = 3;
        callee.appface = ApiUrls.getBaseUrl() + "face/lena.png";
        server.state().profile.profileOf(callee).prices.put(4, 60);
        BackendState.Account me = server.state().addAccount("overlay-me@example.com");
        me.sex = 1;
        me.coins = 500;
        // Sign-in uses another test's helper, so the home screen below starts as this user.
        MsgNewFragmentTest.signIn(me);

        Robolectric.buildActivity(HomeActivity.class, LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
        AppHost.run(Duration.ofSeconds(1));
        // Drains the queue of started activities, so the next intent read after the call is the
        // call's own and not one the home screen opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home screen opened on its own
        }
        AvChatCallDispatcher.Companion.getInstance().callVideo(AgoraAVChatType.VIDEO, String.valueOf(callee.uid), AvChatSource.PROFILE);
        Intent next = null;
        // Polls for up to 50 rounds of a 100 ms host run plus a 90 ms sleep for the call screen's
        // intent. If none appears, assertNotNull fails the setup.
        for (int i = 0; i < 50 && next == null; i++) {
            AppHost.run(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(90);
        }
        assertNotNull(next);
        screen = Robolectric.buildActivity(AgoraAVChatActivity.class, next).setup().get();
        // Thirty more rounds give the call screen time to fill its overlay before a test reads it.
        for (int i = 0; i < 30; i++) {
            AppHost.run(Duration.ofMillis(100));
            Thread.sleep(90);
        }
    }

    @After
    public void endCall() {
        // Hanging up first keeps this call's state from carrying into the next test.
        AvChatManager.getInstance().hangup(false, null);
        // The backend's call records outlive the test (other tests count theirs).
        synchronized (server.state()) {
            server.state().calls.calls.removeIf(call -> call.calleeUid == callee.uid);
        }
        // Sign-in state is static: signed out again for the tests that start signed out.
        com.rentavan.melo.data.bean.UserLoginInfo.getInstance().setLogin(false);
    }

    /**
     * Taps the visible input bar and returns the popup it shows. The test fails if no popup is
     * showing after 500 ms of host time.
     */
    private PopupWindow openInput() throws Exception {
        View input = screen.findViewById(R.id.avchat_chat_input);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.performClick();
        AppHost.run(Duration.ofMillis(500));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void theOverlayShowsThePeerAndATypedTextGoesIntoTheirChat() throws Exception {
        assertEquals("Lena", ((TextView) screen.findViewById(R.id.avchat_profile_name)).getText().toString());
        assertEquals("Age 24 · Level 3", ((TextView) screen.findViewById(R.id.avchat_profile_tips)).getText().toString());
        assertEquals("Follow", ((TextView) screen.findViewById(R.id.avchat_follow)).getText().toString());

        PopupWindow popup = openInput();
        ((EditText) popup.getContentView().findViewById(R.id.live_conversation_send_input)).setText("Hello Lena");
        popup.getContentView().findViewById(R.id.live_conversation_send_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        LinearLayout lines = screen.findViewById(R.id.avchat_chat_list);
        assertEquals(1, lines.getChildCount());
        assertEquals("Me: Hello Lena", ((TextView) lines.getChildAt(0)).getText().toString());
        // Searches every recent contact for the callee's id; the last match wins. If nothing
        // matches, chat stays null and the assertion below fails.
        RecentContact chat = null;
        for (RecentContact recent : LocalIM.get().queryRecentContactsBlock()) {
            if (recent.getContactId().equals(String.valueOf(callee.uid))) {
                chat = recent;
            }
        }
        assertNotNull(chat);
        assertEquals("Hello Lena", chat.getContent());
    }

    @Test
    public void anEmptyTextIsRefusedAndNothingIsSent() throws Exception {
        PopupWindow popup = openInput();
        ((EditText) popup.getContentView().findViewById(R.id.live_conversation_send_input)).setText("   ");
        popup.getContentView().findViewById(R.id.live_conversation_send_btn).performClick();
        AppHost.run(Duration.ofMillis(500));

        // Text of only spaces counts as empty. It is refused with this toast, the overlay's list
        // stays empty, and the popup stays open for another try.
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.avchat_chat_list)).getChildCount());
        assertTrue(popup.isShowing());
        // Every recent contact must belong to someone else, which shows the blank text was never
        // stored as a chat with the callee.
        for (RecentContact recent : LocalIM.get().queryRecentContactsBlock()) {
            assertTrue(!recent.getContactId().equals(String.valueOf(callee.uid)));
        }
    }
}
