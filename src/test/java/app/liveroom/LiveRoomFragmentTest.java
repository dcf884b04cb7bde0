package app.liveroom;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.component.vlive.room.view.UserCardDialog;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivityTest;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import app.ui.dialog.KickOutFailDialog;
import app.ui.dialog.NobleKickoutDialog;
import com.rentavan.melo.component.home.activity.HomeActivity;
import launcher.LiveRoomLauncher;
import org.robolectric.android.controller.ActivityController;
import editroom.EditRoomDialog;
import host.AppHost;
import host.AppTestRunner;
import online.OnlineUserDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's layer (LiveRoomFragment in LiveOnActivity) driven through its own buttons, on a phone's screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LiveRoomFragmentTest {

    private BackendServer server;
    private BackendState.Account me;
    private BackendState.Room room;

    @Before
    public void enterRoom() throws Exception {
        server = AppHost.startBackend();
        me = server.state().addAccount("roomtaps" + System.nanoTime() + "@example.com");
        me.sex = 1;
        me.coins = 1500;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.uid), me.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        room = server.state().addRoom("Host Taps", "Tap night", "BR", "pt", "music");
    }

    /** The rooms opened: each leaves its room after the test (so no later test finds it). */
    private final java.util.List<ActivityController<LiveOnActivity>> opened = new java.util.ArrayList<>();

    @After
    public void endRoom() {
        for (ActivityController<LiveOnActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
    }

    private LiveOnActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        ActivityController<LiveOnActivity> controller = Robolectric.buildActivity(LiveOnActivity.class, intent).setup();
        opened.add(controller);
        // What LifecycleManager does as the screen resumes (it follows only the first application of a test JVM).
        com.rentavan.melo.component.common.ActivityStack.setCurrentActivityRef(new java.lang.ref.WeakReference<>(controller.get()));
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(room.audience.contains(me.uid));
        return controller.get();
    }

    /** Opens the room's online users (a tap on the online count) and returns the row of the user named name. */
    private static View onlineUserRow(LiveOnActivity live, String name) throws Exception {
        live.findViewById(R.id.online_num_more).performClick();
        AppHost.run(Duration.ofSeconds(2));
        OnlineUserDialog users = null;
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlineUserDialog) users = (OnlineUserDialog) f;
        }
        LinearLayout list = users.requireView().findViewById(R.id.online_users_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.online_user_name)).getText().toString())) row = list.getChildAt(i);
        }
        return row;
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 320, view.getMeasuredHeight());
    }

    /** The room's gift button opens the gift panel; a Teddy (200) sent from it is paid from the kept coins. */
    @Test
    public void theGiftButtonOpensThePanelAndASentGiftCostsCoins() throws Exception {
        LiveOnActivity live = open();

        live.findViewById(R.id.live_btm_gift).performClick();
        AppHost.run(Duration.ofSeconds(2));

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialogNew && panel.isShowing());
        RecyclerView pages = panel.findViewById(R.id.dialog_gift_rv);
        layOut(panel.getWindow().getDecorView());
        View teddy = null;
        for (int id : new int[]{R.id.gift_item_1, R.id.gift_item_2, R.id.gift_item_3, R.id.gift_item_4}) {
            View item = pages.getChildAt(0).findViewById(id);
            if ("Teddy".equals(((TextView) item.findViewById(R.id.dialog_gift_item_name)).getText().toString())) {
                teddy = item;
            }
        }
        assertNotNull(teddy);
        teddy.performClick();
        AppHost.run(Duration.ofMillis(300));
        layOut(panel.getWindow().getDecorView());
        teddy.performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals(1300, me.coins);
        assertEquals("gift", room.messages.get(0).get("type"));
    }

    /** The room's online count shows the users in the room and, touched, opens their list; a user tapped there opens the user card. */
    @Test
    public void theOnlineCountOpensTheOnlineUsers() throws Exception {
        BackendState.Account leo = server.state().addAccount("counted" + System.nanoTime() + "@example.com");
        LiveOnActivityTest.post(leo, "/party/guest/get_live_token", "roomid=" + room.uid);
        LiveOnActivity live = open();
        TextView count = live.findViewById(R.id.online_num_more);
        assertEquals("2", count.getText().toString());

        LiveOnActivityTest.touch(live, count);
        AppHost.run(Duration.ofSeconds(2));

        Fragment shown = null;
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof OnlineUserDialog) shown = c;
                for (Fragment g : c.getChildFragmentManager().getFragments()) {
                    if (g instanceof OnlineUserDialog) shown = g;
                }
            }
            if (f instanceof OnlineUserDialog) shown = f;
        }
        assertNotNull(shown);
        assertTrue(((DialogFragment) shown).getDialog().isShowing());

        // A user tapped in the list opens the user's card in the room.
        LinearLayout list = shown.requireView().findViewById(R.id.online_users_list);
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.online_user_name)).getText().toString();
        list.getChildAt(0).performClick();
        AppHost.run(Duration.ofSeconds(2));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof UserCardDialog && card.isShowing());
        assertEquals(name, ((TextView) card.findViewById(R.id.user_card_name)).getText().toString());
    }
    /** Opens the solo live of host (signed in as me) as the live list opens it. */
    private LiveOnActivity openRoomOf(BackendState.Account host, String title) throws Exception {
        return openRoomOf(host, title, 4);
    }

    /** Opens the room of host of liveType (1 a video party room, 2 a party room, 4 a solo live) as the live list opens it. */
    private LiveOnActivity openRoomOf(BackendState.Account host, String title, int liveType) throws Exception {
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
        room = server.state().addRoom(host, title);
        room.liveType = liveType;
        return open();
    }

    /** The room's menu (More), opened by finger: the row of its item of type. */
    private static View menuRow(LiveOnActivity live, RoomMenuPopupWindow.MenuType type) {
        LiveOnActivityTest.touch(live, live.findViewById(R.id.live_btm_more));
        RoomMenuPopupWindow menu = (RoomMenuPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        int at = -1;
        for (int i = 0; i < menu.getItems().size(); i++) {
            if (menu.getItems().get(i).getType() == type) at = i;
        }
        layOut(menu.getContentView());
        return ((RecyclerView) menu.getContentView().findViewById(R.id.room_menu_list)).getChildAt(at);
    }

    /** The room's menu (More) -> the item of type, by finger. */
    private static void menu(LiveOnActivity live, RoomMenuPopupWindow.MenuType type) {
        View row = menuRow(live, type);
        tap(((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView(), row);
    }

    /** A finger's tap at the middle of target, through root (the view of the window it lies in). */
    public static void tap(View root, View target) {
        Rect at = new Rect(0, 0, target.getWidth(), target.getHeight());
        ((ViewGroup) root).offsetDescendantRectToMyCoords(target, at);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A viewer closes the room with Close; the room and its host show once, in the layer's top bar. */
    @Test
    public void aViewerClosesTheRoomWithClose() throws Exception {
        LiveOnActivity live = open();
        assertEquals("Tap night", ((TextView) live.findViewById(R.id.top_room_name)).getText().toString());
        assertEquals("Host Taps", ((TextView) live.findViewById(R.id.top_master_name)).getText().toString());

        LiveOnActivityTest.touch(live, live.findViewById(R.id.live_on_close));

        assertTrue(live.isFinishing());
    }

    /**
     * The host of a solo live has More, whose menu shows his mic on and opens Beauty (Edit room and Close room: the
     * tests below).
     */
    @Test
    public void theSoloHostsMoreOpensBeauty() throws Exception {
        LiveOnActivity live = openRoomOf(me, "Solo night");
        View mic = menuRow(live, RoomMenuPopupWindow.MenuType.TYPE_AUDIO);
        assertEquals("Mic", ((TextView) mic.findViewById(R.id.room_menu_item_name)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        menu(live, RoomMenuPopupWindow.MenuType.TYPE_BEAUTI);

        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown instanceof com.rentavan.melo.thirds.av.agora.beauty.view.BeautyPanel && shown.isShowing());
    }

    /** Double taps of a finger on a solo live like it, each time. */
    @Test
    public void doubleTapsLikeASoloLive() throws Exception {
        LiveOnActivity live = open();

        LiveOnActivityTest.fingerDoubleTap(live, 180, 450);
        AppHost.run(Duration.ofSeconds(1));
        LiveOnActivityTest.fingerDoubleTap(live, 180, 450);
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(2, room.likeNum);
    }

    /** The follow icon of the room's top bar follows the host (sent as roomid, the host's uid). */
    @Test
    public void theFollowIconFollowsTheHost() throws Exception {
        BackendState.Account host = server.state().addAccount("followed" + System.nanoTime() + "@example.com");
        // A video party room (live_type 1) shows the follow icon.
        LiveOnActivity live = openRoomOf(host, "Follow me", 1);

        live.findViewById(R.id.iv_follow).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertTrue(me.following.contains(host.uid));
    }

    /** The host renames the room from its menu: the room's top bar shows it, and so does the room a viewer enters after. */
    @Test
    public void aRenamedRoomShowsItsNewName() throws Exception {
        LiveOnActivity live = openRoomOf(me, "Old name");

        menu(live, RoomMenuPopupWindow.MenuType.TYPE_EDIT_ROOM);
        AppHost.run(Duration.ofMillis(500));
        EditRoomDialog edit = null;
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditRoomDialog) edit = (EditRoomDialog) f;
        }
        ((EditText) edit.requireView().findViewById(R.id.edit_room_name)).setText("Friday karaoke");
        edit.requireView().findViewById(R.id.edit_room_save).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals("Friday karaoke", room.title);
        assertEquals("Friday karaoke", ((TextView) live.findViewById(R.id.top_room_name)).getText().toString());

        BackendState.Account viewer = server.state().addAccount("renamed" + System.nanoTime() + "@example.com");
        UserLoginInfo.getInstance().setUid(viewer.uid);
        UserLoginInfo.getInstance().setToken(viewer.token);
        me = viewer;
        LiveOnActivity seen = open();
        assertEquals("Friday karaoke", ((TextView) seen.findViewById(R.id.top_room_name)).getText().toString());
    }

    /** The host closes the room from its menu: the live ends and the room leaves the live list. */
    @Test
    public void theHostClosingTheRoomEndsTheLive() throws Exception {
        LiveOnActivity live = openRoomOf(me, "Short live");

        menu(live, RoomMenuPopupWindow.MenuType.TYPE_CLOSE_ROOM);
        AppHost.run(Duration.ofSeconds(2));

        assertTrue(live.isFinishing());
        assertFalse(server.state().liveRooms.contains(room));
    }
    /** A viewer asks for a seat from the room's menu (free seats off): the application reaches the host's room on the server. */
    @Test
    public void aSeatApplicationReachesTheHost() throws Exception {
        BackendState.Account host = server.state().addAccount("seats" + System.nanoTime() + "@example.com");
        LiveOnActivity live = openRoomOf(host, "Party", 2);

        menu(live, RoomMenuPopupWindow.MenuType.TYPE_LIANMAI);
        AppHost.run(Duration.ofSeconds(1));
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.apply_panel_apply).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertTrue(server.state().roomData.data(room).applies.containsKey(me.uid));
    }

    /** A viewer asks the host for a seat (free seats off): the host's room shows it, the host accepts it from the online users. */
    @Test
    public void theHostAcceptsASeatApplication() throws Exception {
        LiveOnActivity live = openRoomOf(me, "Seats asked");
        BackendState.Account leo = server.state().addAccount("applies" + System.nanoTime() + "@example.com");
        leo.nickname = "Leo";
        LiveOnActivityTest.post(leo, "/party/guest/get_live_token", "roomid=" + room.uid);
        LiveOnActivityTest.post(leo, "/party/guest/apply_seat", "roomid=" + room.uid + "&touid=" + room.uid + "&ques=0&force=0");
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, live.findViewById(R.id.top_apply_tip).getVisibility());

        View row = onlineUserRow(live, "Leo");
        row.findViewById(R.id.online_user_accept).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertTrue(server.state().roomData.data(room).seats.containsValue(leo.uid));
        assertTrue(com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().isBroadcasting(String.valueOf(leo.uid)));
    }

    /**
     * The room's menu -> the seat (by finger) opens the apply panel, where the switches are touched and then Apply; the
     * host (another phone) accepts the application.
     */
    private void applyAndBeAccepted(LiveOnActivity live, BackendState.Account host, int... switches) throws Exception {
        menu(live, RoomMenuPopupWindow.MenuType.TYPE_LIANMAI);
        AppHost.run(Duration.ofSeconds(1));
        Dialog panel = ShadowDialog.getLatestDialog();
        View root = panel.getWindow().getDecorView();
        layOut(root);
        for (int id : switches) {
            tap(root, panel.findViewById(id));
        }
        tap(root, panel.findViewById(R.id.apply_panel_apply));
        AppHost.run(Duration.ofSeconds(1));
        LiveOnActivityTest.post(host, "/party/master/handle_apply", "roomid=" + room.uid + "&touid=" + me.uid + "&status=1");
        AppHost.run(Duration.ofSeconds(1));
    }

    /**
     * A man applies in a video party room with the microphone switched off (his camera off): once the host accepts, he
     * is seated on the mic (the broadcaster) with his audio muted and no video, the mic items offer to turn it on, and
     * one tap on the menu's mic item publishes his audio.
     */
    @Test
    public void aViewerSeatedWithTheMicrophoneOffTurnsItOnFromTheMenu() throws Exception {
        BackendState.Account host = server.state().addAccount("accepts" + System.nanoTime() + "@example.com");
        LiveOnActivity live = openRoomOf(host, "Party", 1);
        assertEquals(2, live.getMyRtcRole());

        applyAndBeAccepted(live, host, R.id.apply_panel_mic);

        com.rentavan.melo.component.vlive.LiveRoomManager manager = com.rentavan.melo.component.vlive.LiveRoomManager.getInstance();
        assertTrue(manager.isBroadcasting(String.valueOf(me.uid)));
        assertNotNull(live.getLiveSeatView(String.valueOf(me.uid)));
        assertEquals(1, live.getMyRtcRole());
        io.agora.rtc2.RtcEngine engine = com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager.getInstance().getRtcEngine();
        assertEquals(io.agora.rtc2.Constants.CLIENT_ROLE_BROADCASTER, engine.getClientRole());
        assertTrue(engine.isLocalAudioMuted());
        assertEquals(0, live.getLiveCtr().getVideo());
        assertFalse(manager.isMicOn());
        View mic = menuRow(live, RoomMenuPopupWindow.MenuType.TYPE_AUDIO);
        assertEquals("Mic off", ((TextView) mic.findViewById(R.id.room_menu_item_name)).getText().toString());

        tap(((PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView(), mic);
        AppHost.run(Duration.ofSeconds(1));

        assertFalse(engine.isLocalAudioMuted());
        assertTrue(manager.isMicOn());
    }

    /**
     * A woman applies with her camera and her microphone on (as the panel starts for her): she goes on the mic pushing
     * video and audio, and one tap on the menu's mic item mutes her.
     */
    @Test
    public void aViewerSeatedWithTheMicrophoneOnMutesItFromTheMenu() throws Exception {
        me.sex = 2;
        UserLoginInfo.getInstance().setSex(2);
        BackendState.Account host = server.state().addAccount("accepts" + System.nanoTime() + "@example.com");
        LiveOnActivity live = openRoomOf(host, "Party", 1);

        applyAndBeAccepted(live, host);

        io.agora.rtc2.RtcEngine engine = com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager.getInstance().getRtcEngine();
        assertEquals(1, live.getMyRtcRole());
        assertFalse(engine.isLocalAudioMuted());
        assertEquals(1, live.getLiveCtr().getVideo());

        menu(live, RoomMenuPopupWindow.MenuType.TYPE_AUDIO);
        AppHost.run(Duration.ofSeconds(1));

        assertTrue(engine.isLocalAudioMuted());
        assertFalse(com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().isMicOn());
    }

    /**
     * Users entering and leaving the room (other phones) move its online count, which counts the audience as the online
     * list does (not the host); one who leaves is off its audience and seat.
     */
    @Test
    public void theOnlineCountFollowsUsersEnteringAndLeaving() throws Exception {
        BackendState.Account host = server.state().addAccount("counts" + System.nanoTime() + "@example.com");
        LiveOnActivity live = openRoomOf(host, "Counted");
        TextView count = live.findViewById(R.id.online_num_more);
        assertEquals("1", count.getText().toString());
        BackendState.Account leo = server.state().addAccount("counted" + System.nanoTime() + "@example.com");
        leo.nickname = "Leo";

        LiveOnActivityTest.post(leo, "/party/guest/get_live_token", "roomid=" + room.uid);
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("2", count.getText().toString());
        View list = onlineUserRow(live, "Leo").getRootView();
        assertEquals("Online (2)", ((TextView) list.findViewById(R.id.online_users_count)).getText().toString());

        synchronized (server.state().roomData) {
            server.state().roomData.data(room).seats.put(1, leo.uid);
        }
        LiveOnActivityTest.post(leo, "/party/guest/leave_room", "roomid=" + room.uid);
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("1", count.getText().toString());
        assertFalse(room.audience.contains(leo.uid));
        assertFalse(server.state().roomData.data(room).seats.containsValue(leo.uid));
    }

    /** The host removes a viewer from the online users (confirmed): the viewer is out of the room. */
    @Test
    public void theHostRemovesAViewer() throws Exception {
        LiveOnActivity live = openRoomOf(me, "Strict room");
        BackendState.Account leo = server.state().addAccount("removed" + System.nanoTime() + "@example.com");
        leo.nickname = "Leo";
        LiveOnActivityTest.post(leo, "/party/guest/get_live_token", "roomid=" + room.uid);

        View row = onlineUserRow(live, "Leo");
        row.findViewById(R.id.online_user_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_right).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertFalse(room.audience.contains(leo.uid));
    }

    /** The host (another phone) removes the user: the room closes and the kick-out shows; entering again is refused. */
    @Test
    public void aRemovedUsersRoomShowsTheKickOut() throws Exception {
        BackendState.Account host = server.state().addAccount("kicker" + System.nanoTime() + "@example.com");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
        LiveOnActivity live = openRoomOf(host, "Strict room");

        LiveOnActivityTest.post(host, "/party/master/kick_user", "roomid=" + room.uid + "&touid=" + me.uid);
        AppHost.run(Duration.ofMillis(200));
        assertTrue(live.isFinishing());
        home.pause().resume();
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NobleKickoutDialog);
        ShadowDialog.getLatestDialog().dismiss();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        LiveOnActivity again = Robolectric.buildActivity(LiveOnActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(again.isFinishing());
        assertFalse(room.audience.contains(me.uid));
        home.pause().resume();
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof KickOutFailDialog);
    }
}
