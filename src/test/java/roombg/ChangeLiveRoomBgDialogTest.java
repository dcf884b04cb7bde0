/*
 * Tests the room background picker. A signed-in account enters a room with a host flag, the dialog
 * is shown in a bare FragmentActivity, and a tap on a row in its list sends the choice to the
 * server. When the host picks, the saved bgId on the server changes, and so do the row label and
 * the current label. When a viewer taps, bgId stays 0 and the label is unchanged.
 */
package roombg;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserLoginInfo;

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

@RunWith(AppTestRunner.class)
public class ChangeLiveRoomBgDialogTest {

    @After
    public void leave() {
        // Leaves the room that open entered, so the next test starts outside any room.
        LiveRoomManager.leaveRoom();
    }

    private static void signIn(BackendState.Account account) {
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
    }

    private static ChangeLiveRoomBgDialog open(String roomId, boolean host) throws Exception {
        // The host flag decides whether the dialog treats this account as the room's host.
        LiveRoomManager.getInstance().enterRoom(roomId, null, host);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the room's menu opens it (TYPE_EDIT_BG).
        ChangeLiveRoomBgDialog dialog = new ChangeLiveRoomBgDialog("");
        dialog.show(activity.getSupportFragmentManager(), "ChangeLiveRoomBgDialog");
        // One second lets the background list load from the server before the test reads its rows.
        AppHost.run(Duration.ofSeconds(1));
        return dialog;
    }

    @Test
    public void theHostPicksABackground() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("bg-host@example.com");
        signIn(host);
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Beach party");
        ChangeLiveRoomBgDialog dialog = open(String.valueOf(room.uid), true);

        LinearLayout list = dialog.requireView().findViewById(R.id.room_bg_list);
        // One row is expected for each background the server offers.
        assertEquals(server.state().roomDialogs.backgrounds.size(), list.getChildCount());
        // Row 1 is expected to save bgId 2 on the server, and the one second below lets the
        // request finish first.
        list.getChildAt(1).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(2, server.state().roomDialogs.settingsOf(String.valueOf(room.uid)).bgId);
        // The picked row gains the " (in use)" suffix, and the current label shows the plain name.
        assertEquals("Beach (in use)", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("Beach", ((TextView) dialog.requireView().findViewById(R.id.room_bg_current)).getText().toString());
    }

    @Test
    public void aViewerCannotChangeIt() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("bg-host2@example.com");
        BackendState.Account viewer = server.state().addAccount("bg-viewer2@example.com");
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Beach party");
        signIn(viewer);
        ChangeLiveRoomBgDialog dialog = open(String.valueOf(room.uid), false);

        LinearLayout list = dialog.requireView().findViewById(R.id.room_bg_list);
        list.getChildAt(1).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // bgId stays 0, the value it had before any pick, so the viewer's tap changed nothing on
        // the server.
        assertEquals(0, server.state().roomDialogs.settingsOf(String.valueOf(room.uid)).bgId);
        assertEquals("Beach", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
