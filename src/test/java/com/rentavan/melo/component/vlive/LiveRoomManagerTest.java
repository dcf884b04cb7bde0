/*
 * Enters a live room screen as a signed-in viewer and checks the state that LiveRoomManager's
 * singleton derives from it. After the room has loaded, a hand-built seat map is fed to the
 * activity's updateBroadCaster. This shows how the manager works out the anchor, the guests and
 * the mic count from seat numbers. The activity is then destroyed to check that the manager drops
 * the room. Rooms whose nickname starts with "Host " are removed afterwards, so this test's room
 * does not appear in others' listings.
 */
package com.rentavan.melo.component.vlive;

import android.Manifest;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room state the live room screen reads, as a viewer enters a room, takes a seat and leaves. */
@RunWith(AppTestRunner.class)
public class LiveRoomManagerTest {

    private BackendServer server;

    @After
    public void endRooms() {
        // The room list is changed while holding the backend state's lock, the same lock other
        // tests use around it.
        synchronized (server.state()) {
            server.state().liveRooms.removeIf(room -> room.nickname.startsWith("Host "));
        }
    }

    @Test
    public void aViewerOnASeatIsAGuestOfTheAnchorAndLeavingForgetsTheRoom() throws Exception {
        server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("seat" + System.nanoTime() + "@example.com");
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
        // Besides the HTTP login, the IM client is logged in as the same uid with its own IM
        // token.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(account.uid), account.imToken));
        // Robolectric grants these two permissions to the app, so the screen's camera and audio
        // permission checks succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BackendState.Room room = server.state().addRoom("Host Cleo", "Night radio", "US", "en", "music");

        // The room is addressed by its uid, turned into a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        ActivityController<LiveOnActivity> controller = Robolectric.buildActivity(LiveOnActivity.class, intent).setup();
        AppHost.run(Duration.ofSeconds(2));
        LiveRoomManager manager = LiveRoomManager.getInstance();
        // After the first load, and before any seat data, the signed-in user counts only as
        // audience.
        assertTrue(manager.isAudience());
        assertFalse(manager.isAnchor());

        // The room's seats: the host on seat 0, the viewer on seat 1.
        Map<Integer, RoomUserInfo> seats = new HashMap<>();
        seats.put(0, user(String.valueOf(room.uid), "Host Cleo"));
        seats.put(1, user(String.valueOf(account.uid), "Me"));
        // Seat 0 holds the room's uid, so it becomes the anchor. Seat 1 holds this user, who is
        // therefore on a seat and no longer audience. The guest list has 1 entry, the user only,
        // and the mic count of 2 covers both occupied seats.
        controller.get().updateBroadCaster(seats);

        assertEquals(String.valueOf(room.uid), manager.getAnchorUid());
        assertTrue(manager.isOnSeat());
        assertFalse(manager.isAudience());
        List<RoomUserInfo> guests = manager.getGuestList();
        assertEquals(1, guests.size());
        assertEquals(String.valueOf(account.uid), guests.get(0).getUid());
        assertEquals(2, manager.getMicCount());

        // Runs the activity through its full teardown. After destroy the manager reports closed, 0
        // mics and an empty anchor uid.
        controller.pause().stop().destroy();
        assertTrue(manager.isClosed());
        assertEquals(0, manager.getMicCount());
        assertEquals("", manager.getAnchorUid());
    }

    /**
     * Only the uid and nickname are set, the two fields the seat map needs here.
     */
    private static RoomUserInfo user(String uid, String nickname) {
        RoomUserInfo info = new RoomUserInfo();
        info.setUid(uid);
        info.setNickname(nickname);
        return info;
    }
}
