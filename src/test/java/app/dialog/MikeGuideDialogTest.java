/*
 * Tests the seat-invitation guide that a live room shows after a viewer has stayed 30 seconds.
 * stay30s starts the backend, signs in a fresh account with the given sex, logs into IM, grants
 * camera and audio permissions and clears the stored key that marks the guide as already shown. It
 * then opens LiveOnActivity on a new room, advances the clocks by 30 seconds and picks out the
 * showing MikeGuideDialog. The tests tap the guide's buttons through its window and check seats
 * both on the backend and in LiveRoomManager. leave() closes the activity and removes the room
 * afterwards.
 */
package app.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.utils.others.TimeIntervalUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.liveroom.LiveRoomFragmentTest;
import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import storage.KvStoreHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 30 s after a viewer enters a room, the room invites a male viewer up to a seat. */
@RunWith(AppTestRunner.class)
public class MikeGuideDialogTest {

    /**
     * These fields are set in stay30s and read by leave(), so every test must call stay30s before
     * it ends.
     */
    private BackendServer server;
    private BackendState.Account me;
    private BackendState.Room room;
    private ActivityController<LiveOnActivity> controller;

    /** Enters a free-seat audio room as a viewer of sex sex (guide never shown before), stays 30 s; the guide shown or null. */
    private MikeGuideDialog stay30s(int sex) throws Exception {
        server = AppHost.startBackend();
        // The nanoTime suffix gives each run a unique address, so accounts from earlier tests on
        // the shared backend are not reused.
        me = server.state().addAccount("mikeguide" + System.nanoTime() + "@example.com");
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(sex);
        UserLoginInfo.getInstance().setLogin(true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.uid), me.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Deleting this key makes the guide count as never shown, since its interval check reads
        // this key.
        KvStoreHolder.getInstance().getMmkv().removeValueForKey(TimeIntervalUtils.TypeEnum.EnumNewGuideRoomUpMike.getKey());
        room = server.state().addRoom("Mike Host", "Mike night", "BR", "pt", "music");
        room.liveType = 2;
        server.state().roomData.data(room).freeOnWheat = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        controller = Robolectric.buildActivity(LiveOnActivity.class, intent).setup();
        // Two seconds of app time plus 28 seconds of main-looper idling make the 30 seconds the
        // guide waits for; the last second lets the guide's work finish.
        AppHost.run(Duration.ofSeconds(2));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
        AppHost.run(Duration.ofSeconds(1));
        MikeGuideDialog guide = null;
        // If more than one guide dialog is showing, the last one found in the list is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MikeGuideDialog && d.isShowing()) guide = (MikeGuideDialog) d;
        }
        return guide;
    }

    @After
    public void leave() {
        // The activity is destroyed first; the room is then removed under the backend state's
        // lock, because the backend may read that list from its own threads.
        controller.pause().stop().destroy();
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
        UserLoginInfo.getInstance().setLogin(false);
    }

    /** A finger on view, through the guide's window. */
    private static void touch(MikeGuideDialog guide, View view) throws Exception {
        // A tap only reaches a view that is laid out and visible, so this fails early if the guide
        // has no size.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // The tap goes through the guide window's decor view, so it follows the same dispatch path
        // as a finger.
        LiveRoomFragmentTest.tap(guide.getWindow().getDecorView(), view);
        // Two seconds of app time let the seat request reach the backend and its answer come back.
        AppHost.run(Duration.ofSeconds(2));
    }

    /** The guide names the host; its button, by finger on a phone's screen, puts the viewer on a free seat. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aMaleViewerIsInvitedAndTheButtonSeatsHim() throws Exception {
        MikeGuideDialog guide = stay30s(1);

        assertEquals("Come up to a seat and chat with Mike Host!",
                ((TextView) guide.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("Take a seat", ((TextView) guide.findViewById(R.id.dialog_sure)).getText().toString());
        touch(guide, guide.findViewById(R.id.dialog_sure));

        // The viewer is seated both on the backend and in the client's manager.
        assertTrue(server.state().roomData.data(room).seats.containsValue(me.uid));
        assertTrue(LiveRoomManager.getInstance().isOnSeat());
        // The guide closes once the seat is taken.
        assertTrue(!guide.isShowing());
    }

    /** Close, by finger, closes the guide and leaves the viewer off the seats. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void closeLeavesTheViewerOffTheSeats() throws Exception {
        MikeGuideDialog guide = stay30s(1);

        touch(guide, guide.findViewById(R.id.dialog_close));

        assertFalse(guide.isShowing());
        assertFalse(server.state().roomData.data(room).seats.containsValue(me.uid));
        assertFalse(LiveRoomManager.getInstance().isOnSeat());
    }

    /** A female viewer is not invited. */
    @Test
    public void aFemaleViewerIsNotInvited() throws Exception {
        // With sex 2 nothing is shown within the 30 seconds, so stay30s returns null.
        assertNull(stay30s(2));
    }
}
