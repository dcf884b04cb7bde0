package com.common.other.gift;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.component.home.dialog.FirstRechargeDialog;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class RoomGiftSendTest {

    private BackendServer server;
    private BackendState.Account me;
    private BackendState.Room room;
    private org.robolectric.android.controller.ActivityController<LiveOnActivity> controller;

    /** A man with coins, signed in, in a live room opened from its id. */
    private LiveOnActivity enterRoom(String name, long coins) throws Exception {
        server = AppHost.startBackend();
        me = server.state().addAccount("roomgift-" + name + System.nanoTime() + "@example.com");
        me.sex = 1;
        me.coins = coins;
        me.nickname = "Max";
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.uid), me.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        room = server.state().addRoom("Host Gift " + name, "Gift night", "BR", "pt", "music");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        controller = Robolectric.buildActivity(LiveOnActivity.class, intent).setup();
        LiveOnActivity live = controller.get();
        // What LifecycleManager does as the screen resumes (it follows only the first application of a test JVM).
        com.rentavan.melo.component.common.ActivityStack.setCurrentActivityRef(new java.lang.ref.WeakReference<>(live));
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(room.audience.contains(me.uid));
        return live;
    }

    @After
    public void endRoom() {
        controller.pause().stop().destroy();
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
    }

    /** Taps the room's gift button: the panel opens (no user picked: the host is the target). */
    private Dialog openPanel(LiveOnActivity live) throws Exception {
        live.findViewById(R.id.live_btm_gift).performClick();
        AppHost.run(Duration.ofSeconds(2));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialogNew && panel.isShowing());
        awaitBalance(panel);
        return panel;
    }

    /** Gives the backend up to 5 s of real time to answer the balance the panel shows (a send is checked against it). */
    private static void awaitBalance(Dialog panel) throws Exception {
        TextView coins = panel.findViewById(R.id.dialog_gift_coin_text);
        waitFor(5000, () -> coins.getText().length() > 0);
    }

    /** Runs the main looper until done holds or millis of real time have passed. */
    private static void waitFor(long millis, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            AppHost.run(Duration.ofMillis(100));
        }
    }

    /** Opens the panel with the room's user uid (named name) as the only one to pick. */
    private Dialog openPanel(LiveOnActivity live, String uid, String name) throws Exception {
        RoomUserInfo host = new RoomUserInfo();
        host.setUid(uid);
        host.setNickname(name);
        List<RoomUserInfo> users = new ArrayList<>();
        users.add(host);
        List<RoomUserInfo> targets = GiftSelector.getInstance().selectTargets(users, new ArrayList<RoomUserInfo>(), null);
        assertTrue(targets.get(0).isSelecte());
        GiftDialogNew panel = new GiftDialogNew(live, 2, targets, 0, false);
        panel.show();
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getLatestDialog() == panel && panel.isShowing());
        awaitBalance(panel);
        return panel;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 320, view.getMeasuredHeight());
    }

    /** The slot showing gift name on the first page. */
    private static View slot(Dialog panel, String name) {
        RecyclerView pages = panel.findViewById(R.id.dialog_gift_rv);
        layOut(panel.getWindow().getDecorView());
        View page = pages.getChildAt(0);
        for (int id : new int[]{R.id.gift_item_1, R.id.gift_item_2, R.id.gift_item_3, R.id.gift_item_4}) {
            View item = page.findViewById(id);
            if (name.equals(((TextView) item.findViewById(R.id.dialog_gift_item_name)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Picks the gift, picks the count, taps the gift again to send it, and gives the send up to 10 s of real time to
     * be answered: the panel's balance or a toast changes, or another dialog (the recharge offer) shows.
     */
    private static void send(Dialog panel, View slot, String count) throws Exception {
        slot.performClick();
        AppHost.run(Duration.ofMillis(300));
        RecyclerView row = panel.findViewById(R.id.dialog_gift_num_rv);
        layOut(panel.getWindow().getDecorView());
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView c = row.getChildAt(i).findViewById(R.id.tv_num_tag);
            if (c.getText().toString().equals(count)) {
                ((View) c.getParent()).performClick();
            }
        }
        layOut(panel.getWindow().getDecorView());
        TextView coins = panel.findViewById(R.id.dialog_gift_coin_text);
        String balance = coins.getText().toString();
        int toasts = ShadowToast.shownToastCount();
        slot.performClick();
        waitFor(10000, () -> !balance.equals(coins.getText().toString())
                || ShadowToast.shownToastCount() != toasts || ShadowDialog.getLatestDialog() != panel);
        AppHost.run(Duration.ofSeconds(2));
    }

    @Test
    public void aGiftSentToTheHostCostsItsPriceTimesTheCountAndReachesTheRoom() throws Exception {
        LiveOnActivity live = enterRoom("send", 1500);
        Dialog panel = openPanel(live);
        View teddy = slot(panel, "Teddy");
        assertNotNull(teddy);

        send(panel, teddy, "5");

        // Teddy costs 200: five of them leave 500 coins, which the panel shows; the room shows the gift.
        assertEquals(500, me.coins);
        assertEquals("500", ((TextView) panel.findViewById(R.id.dialog_gift_coin_text)).getText().toString());
        assertTrue(texts(live.findViewById(R.id.im_gift_layout_new)).contains("Max"));
        assertTrue(texts(live.findViewById(R.id.im_gift_layout_new)).contains("×5"));
        assertTrue(texts(live.findViewById(R.id.im_gift_layout_new)).contains("sent Host Gift send"));
        // A send of 200 coins or more is announced on the room's system marquee (its line has run and slid out by now).
        assertEquals("Max sent 5 Teddy", ((TextView) live.findViewById(R.id.room_marquee_system_layout).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, room.messages.size());
        Map<String, Object> message = room.messages.get(0);
        assertEquals("gift", message.get("type"));
        assertEquals("302", message.get("gift_id"));
        assertEquals(5, message.get("gift_num"));
    }

    /** Another viewer's gift in the room shows in this viewer's room (as a gift, not as a line of the room's chat). */
    @Test
    public void anotherViewersGiftShowsInTheRoom() throws Exception {
        LiveOnActivity live = enterRoom("watch", 0);
        BackendState.Account other = server.state().addAccount("roomgift-other" + System.nanoTime() + "@example.com");
        other.nickname = "Lia";
        other.coins = 1000;
        synchronized (server.state()) {
            room.audience.add(other.uid);
        }

        server.endpoint("/live/chat/send_gift").answer(Map.of("uid", String.valueOf(other.uid), "token", other.token,
                "chatRoomid", "room" + room.uid, "tuid", String.valueOf(room.uid), "giftId", "302", "giftNum", "2"));
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(600, other.coins);
        assertTrue(texts(live.findViewById(R.id.im_gift_layout_new)).contains("Lia"));
        assertTrue(texts(live.findViewById(R.id.im_gift_layout_new)).contains("×2"));
        assertEquals(0, ((RecyclerView) live.findViewById(R.id.live_on_msg_list)).getAdapter().getItemCount());
    }

    /** The room's gift rows leave the window and come back (as a page of the room pager does): a gift after that still shows. */
    @Test
    public void aGiftShowsAfterTheGiftRowsLeftTheWindowAndCameBack() throws Exception {
        LiveOnActivity live = enterRoom("back", 0);
        BackendState.Account other = server.state().addAccount("roomgift-back" + System.nanoTime() + "@example.com");
        other.nickname = "Noa";
        other.coins = 1000;
        synchronized (server.state()) {
            room.audience.add(other.uid);
        }
        View tracks = live.findViewById(R.id.im_gift_layout_new);
        android.view.ViewGroup parent = (android.view.ViewGroup) tracks.getParent();
        int index = parent.indexOfChild(tracks);
        parent.removeViewAt(index);
        parent.addView(tracks, index);

        server.endpoint("/live/chat/send_gift").answer(Map.of("uid", String.valueOf(other.uid), "token", other.token,
                "chatRoomid", "room" + room.uid, "tuid", String.valueOf(room.uid), "giftId", "302", "giftNum", "1"));
        AppHost.run(Duration.ofSeconds(1));

        assertTrue(texts(tracks).contains("Noa"));
    }

    /** The texts shown under view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void withTooFewCoinsTheGiftIsNotSentAndTheRechargeOfferOpens() throws Exception {
        LiveOnActivity live = enterRoom("poor", 100);
        Dialog panel = openPanel(live);

        send(panel, slot(panel, "Teddy"), "1");

        assertEquals(100, me.coins);
        assertTrue(room.messages.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstRechargeDialog);
    }

    @Test
    public void aGiftToSomeoneNotInTheRoomIsRefusedAndCostsNothing() throws Exception {
        LiveOnActivity live = enterRoom("gone", 1500);
        BackendState.Account gone = server.state().addAccount("roomgift-gone" + System.nanoTime() + "@example.com");
        Dialog panel = openPanel(live, String.valueOf(gone.uid), "Gone");

        send(panel, slot(panel, "Teddy"), "1");

        assertEquals(1500, me.coins);
        assertTrue(room.messages.isEmpty());
        assertEquals("This user is not in the room", ShadowToast.getTextOfLatestToast());
    }
}
