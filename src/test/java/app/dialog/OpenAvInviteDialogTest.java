/*
 * Tests the dialog that invites a seated user to turn the camera on. open() signs in a fresh
 * backend account and shows the dialog with a DialogListener that logs "camera" on confirm.
 * Accepting must call the listener and record no denial. Dismissing the dialog with back must not
 * confirm, and instead makes the backend count one denial in realtimeGuideDenials for the uid.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import listener.DialogListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppTestRunner.class)
public class OpenAvInviteDialogTest {

    /**
     * This list is fresh for each test; a "camera" entry means onConfirm ran.
     */
    private final List<String> confirmed = new ArrayList<>();

    private OpenAvInviteDialog open(BackendState.Account me) {
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the room shows it to a user on a seat whom the host invites to turn the camera on.
        OpenAvInviteDialog dialog = new OpenAvInviteDialog(activity, new DialogListener() {
            @Override
            public void onConfirm(String inputStr) {
                confirmed.add("camera");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void acceptingTellsTheRoomAndDeniesNothing() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("av-accept@example.com");
        OpenAvInviteDialog dialog = open(me);

        dialog.findViewById(R.id.dialog_open_av_invite_btn).performClick();
        // One second of app time lets any denial request reach the backend before the check.
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(List.of("camera"), confirmed);
        // Accepting sends no denial, so the backend has no entry for this uid.
        assertNull(server.state().roomDialogs.realtimeGuideDenials.get(me.uid));
    }

    @Test
    public void closingItOtherwiseIsADenial() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("av-deny@example.com");
        OpenAvInviteDialog dialog = open(me);

        // Back stands for any way of closing the dialog other than its button.
        dialog.onBackPressed();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(List.of(), confirmed);
        // One back press gives a count of exactly 1 for this uid.
        assertEquals(Integer.valueOf(1), server.state().roomDialogs.realtimeGuideDenials.get(me.uid));
    }
}
