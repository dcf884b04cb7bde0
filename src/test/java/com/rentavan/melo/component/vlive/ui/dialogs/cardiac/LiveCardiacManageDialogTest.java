/*
 * Tests the heart-value management dialog as the room's host. The host signs in and opens a room,
 * and the room's stored heart values are seeded before entering it. The dialog's status text
 * follows two pieces of backend state: the settings' cardiac flag and the stored count. The test
 * flips the flag with the toggle, then empties the values with clear, waiting a second after each
 * step for the backend to answer.
 */
package com.rentavan.melo.component.vlive.ui.dialogs.cardiac;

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
import backend.RoomDialogEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LiveCardiacManageDialogTest {

    @After
    public void leave() {
        LiveRoomManager.leaveRoom();
    }

    @Test
    public void theHostSwitchesHeartValuesOnAndClearsThem() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("cardiac-host@example.com");
        UserLoginInfo.getInstance().setUid(host.uid);
        UserLoginInfo.getInstance().setToken(host.token);
        UserLoginInfo.getInstance().setSex(host.sex);
        UserLoginInfo.getInstance().setLogin(true);
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Hearts");
        RoomDialogEndpoints.RoomSettings settings = server.state().roomDialogs.settingsOf(String.valueOf(room.uid));
        // Seeded before the dialog opens, so its first status already reads 12.
        settings.heartValues.put(host.uid, 12L);
        LiveRoomManager.getInstance().enterRoom(String.valueOf(room.uid), null, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // As the room's menu opens it (TYPE_CARDIAC_MANAGER).
        LiveCardiacManageDialog dialog = new LiveCardiacManageDialog();
        // Shown through the activity's fragment manager; the one-second run that follows lets the
        // dialog create its view and load the status.
        dialog.show(activity.getSupportFragmentManager(), "LiveCardiacManageDialog");
        AppHost.run(Duration.ofSeconds(1));
        // requireView throws IllegalStateException if the dialog has no view yet, so this step
        // depends on the show and the run before it.
        TextView status = dialog.requireView().findViewById(R.id.cardiac_status);
        assertEquals("Heart values are not counted (12 so far)", status.getText().toString());

        dialog.requireView().findViewById(R.id.cardiac_toggle).performClick();
        AppHost.run(Duration.ofSeconds(1));
        // The toggle sets the room's cardiac setting to 1, and the status switches to the counting
        // text with the same 12.
        assertEquals(1, settings.cardiac);
        assertEquals("Counting heart values: 12 so far", status.getText().toString());

        dialog.requireView().findViewById(R.id.cardiac_clear).performClick();
        AppHost.run(Duration.ofSeconds(1));
        // Clear removes every stored heart value, so the count in the status drops to 0 while
        // counting stays on.
        assertTrue(settings.heartValues.isEmpty());
        assertEquals("Counting heart values: 0 so far", status.getText().toString());
    }
}
