package com.rentavan.melo.component.vlive.ui.live;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.local.LocalIMServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import util.ServerFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LiveOnActivityTest {

    private BackendServer server;
    private BackendState.Account account;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        account = server.state().addAccount("viewer" + System.nanoTime() + "@example.com");
        account.nickname = "Rosa";
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(account.uid), account.imToken));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The backend lives on for the other tests of this JVM: the rooms made here go. */
    @After
    public void endRooms() {
        synchronized (server.state()) {
            server.state().liveRooms.removeIf(room -> room.nickname.startsWith("Host ") || room.uid == account.uid);
        }
    }

    /** From the live tab: tap a room, it opens and joins; say something and like through the room's layer, close. */
    @Test
    public void aRoomTappedOnTheLiveTabOpensAndTakesMessagesAndLikes() throws Exception {
        BackendState.Room room = server.state().addRoom("Host Ana", "Sunrise piano", "BR", "pt", "music");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView rooms = home.findViewById(R.id.live_list);
        layout(rooms);
        rooms.getChildAt(0).performClick();

        // The live list opens the room through the home screen's routing.
        Intent routed = shadowOf(home).getNextStartedActivity();
        HomeActivity router = Robolectric.buildActivity(HomeActivity.class, routed).setup().get();
        Intent opened = shadowOf(router).getNextStartedActivity();
        assertEquals(LiveOnActivity.class.getName(), opened.getComponent().getClassName());
        LiveOnActivity live = Robolectric.buildActivity(LiveOnActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        // The room's layer's top bar shows the room and its host.
        assertEquals("Sunrise piano", text(live, R.id.top_room_name));
        assertEquals("Host Ana", text(live, R.id.top_master_name));
        // The RTC channel is joined: the room shows it is live.
        assertEquals("Live", text(live, R.id.live_on_status));
        assertTrue(room.audience.contains(account.uid));
        // The room's layer (LiveRoomFragment, the room pager's page) shows over the room.
        assertNotNull(live.findViewById(R.id.room_msg_list_view));
        assertFalse(live.isFinishing());

        // The room's own input (the layer's "Say something..."), with a finger in the phone-sized window.
        say(live, "hello all");
        for (long end = System.currentTimeMillis() + 10_000; !layerLines(live).contains("Rosa: hello all") && System.currentTimeMillis() < end; ) {
            AppHost.run(Duration.ofMillis(100));
        }
        AppHost.run(Duration.ofSeconds(1));
        // Shown once: from the server's answer (the chat room doesn't bring the sayer's own message back).
        assertEquals(1, java.util.Collections.frequency(layerLines(live), "Rosa: hello all"));
        assertEquals("hello all", room.messages.get(0).get("msg"));

        // A double tap on the room likes it.
        doubleTap(live, 160, 150);
        for (long end = System.currentTimeMillis() + 10_000; room.likeNum == 0 && System.currentTimeMillis() < end; ) {
            AppHost.run(Duration.ofMillis(100));
        }
        assertEquals(1, room.likeNum);
        AppHost.run(Duration.ofSeconds(1));
        // The like's line (its icons are image spans).
        assertTrue(layerLines(live).contains("Rosa: \uFFFC" + live.getString(R.string.live_like_msg) + "\uFFFC"));

        live.findViewById(R.id.live_on_close).performClick();
        assertTrue(live.isFinishing());
    }

    /** What a second account says through the backend reaches the room (here the user's own room, as its host). */
    @Test
    public void aSecondAccountsMessageReachesTheRoom() throws Exception {
        BackendState.Room room = server.state().addRoom(account, "Rosa live");
        LiveOnActivity live = open(room);
        BackendState.Account leo = server.state().addAccount("leo" + System.nanoTime() + "@example.com");
        leo.nickname = "Leo";

        post(leo, "/party/guest/get_live_token", "roomid=" + room.uid);
        post(leo, "/live/chat/send_msg", "roomid=" + room.uid + "&msg=good+move");
        for (long end = System.currentTimeMillis() + 10_000; !layerLines(live).contains("Leo: good move") && System.currentTimeMillis() < end; ) {
            AppHost.run(Duration.ofMillis(100));
        }

        assertTrue(layerLines(live).contains("Leo: good move"));
    }

    /** A request of another account (another phone) to the backend. */
    public static void post(BackendState.Account as, String path, String form) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("uid=" + as.uid + "&token=" + as.token + "&" + form).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertTrue(new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"result\":1"));
    }

    /** Tapping a speaker's name in the room's list opens the speaker's profile. */
    @Test
    public void aSpeakersNameOpensTheirProfile() throws Exception {
        BackendState.Room room = server.state().addRoom("Host Eva", "Morning run", "US", "en", "chat");
        LiveOnActivity live = open(room);
        LocalIMServer.sendChatRoomText("room" + room.uid, "99", "Leo", "hi");
        AppHost.run(Duration.ofSeconds(1));
        RecyclerView list = live.findViewById(R.id.live_on_msg_list);
        layout(list);
        TextView line = list.getChildAt(0).findViewById(R.id.room_msg_item_text);

        ClickableSpan[] name = ((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class);
        name[0].onClick(line);

        Intent profile = shadowOf(live).getNextStartedActivity();
        assertEquals(99, profile.getIntExtra("touid", 0));
    }

    /** A blank message is refused by the server; nothing is said and the server's reason shows. */
    @Test
    public void aBlankMessageIsRefused() throws Exception {
        BackendState.Room room = server.state().addRoom("Host Cleo", "Late beats", "EG", "ar", "music");
        LiveOnActivity live = open(room);

        say(live, "   ");
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), lines(live));
        assertTrue(room.messages.isEmpty());
    }

    /** A room that is no longer live is not entered: the server's reason shows and the screen closes. */
    @Test
    public void aRoomThatEndedIsNotEntered() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, "123456789");
        LiveOnActivity live = Robolectric.buildActivity(LiveOnActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals("This live has ended", ShadowToast.getTextOfLatestToast());
        assertTrue(live.isFinishing());
    }

    /** Leaving the room (from a seat) leaves its chat room, its audience and its seat: what is said there no longer reaches the user. */
    @Test
    public void leavingTheRoomLeavesItsChatRoom() throws Exception {
        BackendState.Room room = server.state().addRoom("Host Dora", "Night talk", "US", "en", "chat");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        ActivityController<LiveOnActivity> controller = Robolectric.buildActivity(LiveOnActivity.class, intent).setup();
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(LocalIMServer.sendChatRoomText("room" + room.uid, "99", "Leo", "still there?"));
        java.util.Map<Integer, Long> seats = server.state().roomData.data(room).seats;
        synchronized (server.state().roomData) {
            seats.put(1, account.uid);
        }

        controller.get().findViewById(R.id.live_on_close).performClick();
        controller.pause().stop().destroy();

        assertFalse(LocalIMServer.sendChatRoomText("room" + room.uid, "99", "Leo", "gone?"));
        for (long end = System.currentTimeMillis() + 10_000; room.audience.contains(account.uid) && System.currentTimeMillis() < end; ) {
            AppHost.run(Duration.ofMillis(100));
        }
        assertFalse(room.audience.contains(account.uid));
        assertFalse(seats.containsValue(account.uid));
    }

    /** A finger on the layer's "Say something...", then the text typed into the input it opens and Send. */
    public static void say(LiveOnActivity live, String text) {
        touch(live, live.findViewById(R.id.live_btm_msg));
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(input.isShowing());
        ((EditText) input.getContentView().findViewById(R.id.room_menu_window_text)).setText(text);
        input.getContentView().findViewById(R.id.room_menu_window_send).performClick();
    }

    /** A finger's tap at the middle of view, through the screen's window. */
    public static void touch(LiveOnActivity live, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = live.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two quick taps of a finger at x, y of the room's layer. */
    public static void doubleTap(LiveOnActivity live, float x, float y) {
        doubleTap(live.findViewById(R.id.room_touch_layout), x, y);
    }

    /** Two quick taps of a finger at x, y of the screen. */
    public static void fingerDoubleTap(LiveOnActivity live, float x, float y) {
        doubleTap(live.getWindow().getDecorView(), x, y);
    }

    private static void doubleTap(View window, float x, float y) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines of the room layer's message list (speaker: text). */
    public static List<String> layerLines(LiveOnActivity live) {
        RecyclerView list = live.findViewById(R.id.room_msg_list_view);
        layout(list);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView line = list.getChildAt(i).findViewById(R.id.room_msg_item_text);
            if (line != null) {
                String text = line.getText().toString();
                lines.add(!ServerFlags.isEnabled() && text.startsWith("i") ? text.substring(1) : text);
            }
        }
        return lines;
    }

    private LiveOnActivity open(BackendState.Room room) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        LiveOnActivity live = Robolectric.buildActivity(LiveOnActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        assertNotNull(text(live, R.id.top_room_name));
        return live;
    }

    private static String text(LiveOnActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
    }

    private static List<String> lines(LiveOnActivity live) {
        RecyclerView list = live.findViewById(R.id.live_on_msg_list);
        layout(list);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The room's line: the speaker's name, then what was said; without the server's new
            // style the line starts with a one-pixel lead mark ("i").
            String line = ((TextView) list.getChildAt(i).findViewById(R.id.room_msg_item_text)).getText().toString();
            lines.add(ServerFlags.isEnabled() ? line : line.substring(1));
        }
        return lines;
    }
}
