package app.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;

import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import backend.RoomDataEndpoints;
import host.AppHost;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivityTest;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a seat of an audio party room opens the seat's panel; its actions change the seats the backend keeps.
 * A phone's screen: on Robolectric's 320x470 the layer's message list lies over the middle of the seats.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SeatActionDialogTest {

    private BackendServer server;
    private BackendState.Account me;
    private BackendState.Room room;
    private ActivityController<LiveOnActivity> controller;

    private LiveOnActivity open(boolean host) throws Exception {
        server = AppHost.startBackend();
        me = server.state().addAccount("seattap" + System.nanoTime() + "@example.com");
        me.nickname = "Seat Mia";
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.uid), me.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        room = host ? server.state().addRoom(me, "Seat night") : server.state().addRoom("Seat Host", "Seat night", "BR", "pt", "music");
        room.liveType = 2;
        server.state().roomData.data(room).freeOnWheat = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        controller = Robolectric.buildActivity(LiveOnActivity.class, intent).setup();
        AppHost.run(Duration.ofSeconds(2));
        return controller.get();
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
        UserLoginInfo.getInstance().setLogin(false);
    }

    /** Touches the screen at the seat (through the window, over the room's layer), then the panel's action row (its label checked). */
    private void act(View seat, String action) throws Exception {
        int[] at = new int[2];
        seat.getLocationOnScreen(at);
        float x = at[0] + seat.getWidth() / 2f, y = at[1] + seat.getHeight() / 2f;
        View decor = controller.get().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A seat's tap is taken once no second tap follows (a double tap likes the room).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof SeatActionDialog && panel.isShowing());
        View root = panel.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 320, root.getMeasuredHeight());
        View row = ((RecyclerView) panel.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals(action, ((TextView) row.findViewById(R.id.seat_action_title)).getText().toString());
        row.performClick();
        AppHost.run(Duration.ofSeconds(2));
    }

    private static String label(View seat) {
        return ((TextView) ((ViewGroup) seat).getChildAt(1)).getText().toString();
    }

    /** A viewer takes the empty seat 2 and leaves it again. */
    @Test
    public void aViewerTakesAnEmptySeatAndLeavesIt() throws Exception {
        LiveOnActivity live = open(false);
        RoomDataEndpoints.RoomData data = server.state().roomData.data(room);

        act(live.getPlayerLayout().getChildAt(2), "Take this seat");
        assertEquals(Long.valueOf(me.uid), data.seats.get(2));
        assertTrue(LiveRoomManager.getInstance().isOnSeat());

        act(live.getLiveSeatView(String.valueOf(me.uid)), "Leave the seat");
        assertFalse(data.seats.containsValue(me.uid));
        assertFalse(LiveRoomManager.getInstance().isOnSeat());
        assertEquals("Seat 2", label(live.getPlayerLayout().getChildAt(2)));
    }

    /**
     * The seat menu: an unseated viewer is offered "Take a seat" only; seated (on the mic: the broadcaster, publishing),
     * "Leave the seat" only, which by finger frees the seat on the backend and in the room and takes her back to the
     * audience, and the room stays open.
     */
    @Test
    public void theSeatMenuLeavesTheSeat() throws Exception {
        LiveOnActivity live = open(false);
        RoomDataEndpoints.RoomData data = server.state().roomData.data(room);
        View take = live.findViewById(R.id.active_menu_apply), leave = live.findViewById(R.id.active_menu_leave);
        assertTrue(take.isShown());
        assertFalse(leave.isShown());

        act(live.getPlayerLayout().getChildAt(2), "Take this seat");
        assertTrue(data.seats.containsValue(me.uid));
        assertFalse(take.isShown());
        assertTrue(leave.isShown());
        RtcEngine engine = AgoraManager.getInstance().getRtcEngine();
        assertEquals(1, live.getMyRtcRole());
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.getClientRole());
        assertFalse(engine.isLocalAudioMuted());

        LiveOnActivityTest.touch(live, leave);
        AppHost.run(Duration.ofSeconds(2));
        assertFalse(data.seats.containsValue(me.uid));
        assertFalse(LiveRoomManager.getInstance().isOnSeat());
        assertEquals(2, live.getMyRtcRole());
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engine.getClientRole());
        assertTrue(engine.isLocalAudioMuted());
        assertFalse(live.isFinishing());
        assertTrue(take.isShown());
        assertFalse(leave.isShown());
    }

    /** A double tap of a finger on the party room's seats likes the room, and opens no seat panel. */
    @Test
    public void aDoubleTapOnTheSeatsLikesTheRoom() throws Exception {
        LiveOnActivity live = open(false);
        Dialog before = ShadowDialog.getLatestDialog();
        View seat = live.getPlayerLayout().getChildAt(1);
        int[] at = new int[2];
        seat.getLocationOnScreen(at);

        LiveOnActivityTest.fingerDoubleTap(live, at[0] + seat.getWidth() / 2f, at[1] + seat.getHeight() / 2f);
        AppHost.run(Duration.ofSeconds(2));

        assertEquals(1, room.likeNum);
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** The host locks the empty seat 1; seat 3, taken meanwhile though still shown empty, is refused. */
    @Test
    public void theHostLocksAnEmptySeatButNotATakenOne() throws Exception {
        LiveOnActivity live = open(true);
        RoomDataEndpoints.RoomData data = server.state().roomData.data(room);

        act(live.getPlayerLayout().getChildAt(1), "Lock this seat");
        assertTrue(data.locked.contains(1));
        assertEquals("Locked", label(live.getPlayerLayout().getChildAt(1)));

        synchronized (server.state().roomData) {
            data.seats.put(3, me.uid + 1000);
        }
        act(live.getPlayerLayout().getChildAt(3), "Lock this seat");
        assertFalse(data.locked.contains(3));
        assertEquals("This seat is taken", ShadowToast.getTextOfLatestToast());
    }
}
