/*
 * Checks the room-rename dialog against a local backend. Each test signs an account in, opens a
 * room for it on the server, enters that room through LiveRoomManager, shows the dialog in a bare
 * FragmentActivity, types a name and taps save. Each callback outcome is recorded as an "ok:" or
 * "failed:" string, and afterwards the test reads the room's title on the server. The cases are a
 * name that gets trimmed, a blank name caught before any request, and a non-host refused by the
 * server.
 */
package editroom;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import room.view.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class EditRoomDialogTest {

    /**
     * Holds the callback outcomes in order. JUnit makes a new test instance for each test, so the
     * list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void leave() {
        // LiveRoomManager's state outlives the test instance, so leaving after each test keeps one
        // test's room out of the next.
        LiveRoomManager.leaveRoom();
    }

    /**
     * Copies the server account's uid, token and sex into the UserLoginInfo singleton and marks it
     * logged in, so the app acts as that account.
     */
    private static void signIn(BackendState.Account account) {
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
    }

    /** Opens the dialog as the room's menu does (created, given its callback, shown by tag). */
    private EditRoomDialog open(FragmentActivity activity) throws Exception {
        EditRoomDialog dialog = new EditRoomDialog();
        // Each outcome becomes a tagged string, so one assertEquals can compare the whole sequence
        // of calls.
        dialog.setCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String res) {
                results.add("ok:" + res);
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed:" + msg);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "LiveEditRoomDialog");
        // 300 ms of looper time lets the fragment transaction commit, so requireView has a view to
        // return.
        AppHost.run(Duration.ofMillis(300));
        return dialog;
    }

    private void type(EditRoomDialog dialog, String name) throws Exception {
        ((EditText) dialog.requireView().findViewById(R.id.edit_room_name)).setText(name);
        // Saving follows the text change; the next second of looper time lets the request reach
        // the server and its answer come back to the main thread.
        dialog.requireView().findViewById(R.id.edit_room_save).performClick();
        AppHost.run(Duration.ofSeconds(1));
    }

    @Test
    public void theHostRenamesTheRoomOnTheServer() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("edit-room-host@example.com");
        signIn(host);
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Old name");
        // Enters as host (true), using the server room's uid as text.
        LiveRoomManager.getInstance().enterRoom(String.valueOf(room.uid), null, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The name has spaces at both ends; both the server title and the callback value are
        // expected trimmed to "Friday karaoke".
        type(open(activity), "  Friday karaoke ");

        assertEquals("Friday karaoke", room.title);
        assertEquals(List.of("ok:Friday karaoke"), results);
    }

    @Test
    public void aBlankNameIsRefusedBeforeAnythingIsSent() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("edit-room-blank@example.com");
        signIn(host);
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Old name");
        LiveRoomManager.getInstance().enterRoom(String.valueOf(room.uid), null, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Three spaces trim to nothing, so the expected outcome is a toast only: the title stays
        // "Old name" and the callback never runs.
        type(open(activity), "   ");

        assertEquals("Please enter a room name", ShadowToast.getTextOfLatestToast());
        assertEquals("Old name", room.title);
        assertTrue(results.isEmpty());
    }

    @Test
    public void someoneWhoIsNotTheHostIsRefusedByTheServer() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("edit-room-owner@example.com");
        BackendState.Account guest = server.state().addAccount("edit-room-guest@example.com");
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Old name");
        // The guest signs in only after the host's room exists and enters with host false, so the
        // server must be the one to refuse the rename and send the message to onFailed.
        signIn(guest);
        LiveRoomManager.getInstance().enterRoom(String.valueOf(room.uid), null, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        type(open(activity), "Mine now");

        assertEquals(List.of("failed:Only the host can do this"), results);
        assertEquals("Old name", room.title);
    }
}
