package com.rentavan.melo.component.vlive.pk.new0;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.find.dialog.FindFilterDialogTest;
import com.rentavan.melo.component.vlive.pk.new0.helper.PkHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import storage.KvStoreHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PK as a host uses it: from the host's own live room, through the room's PK guide bar. */
@RunWith(AppTestRunner.class)
public class PKHomeDialogTest {

    private BackendServer server;
    private BackendState.Account host;
    private LiveOnActivity live;
    private BackendState.Account rival;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        host = server.state().addAccount("pk-host" + System.nanoTime() + "@example.com");
        UserLoginInfo.getInstance().setUid(host.uid);
        UserLoginInfo.getInstance().setToken(host.token);
        UserLoginInfo.getInstance().setSex(host.sex);
        UserLoginInfo.getInstance().setLogin(true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(host.uid), host.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the room's PK bar shows once a day: not yet today
        KvStoreHolder.getInstance().getMmkv().removeValueForKey("interval_pk_guide_view");
    }

    /** The host goes live, enters the own room and taps the room's PK bar: the PK home opens. */
    private PKHomeDialog openPkHome() throws Exception {
        server.state().pk.goLive(host, "My room");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(host.uid));
        live = Robolectric.buildActivity(LiveOnActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(4));
        View bar = live.findViewById(R.id.room_guide_pk_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        AppHost.run(Duration.ofSeconds(2));
        PKHomeDialog home = find(live.getSupportFragmentManager(), PKHomeDialog.class);
        assertNotNull(home);
        return home;
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static void tap(View view) throws Exception {
        FindFilterDialogTest.forgetLastTap();
        view.performClick();
        AppHost.run(Duration.ofSeconds(2));
    }

    @After
    public void leave() {
        PkHelper.Companion.getInstance().stopPkRequest();
        synchronized (server.state()) {
            server.state().liveRooms.removeIf(r -> r.uid == host.uid || (rival != null && r.uid == rival.uid));
            server.state().pk.inPk.remove(host.uid);
        }
        // sign-in state is static: leave none behind for the next test class
        UserLoginInfo.getInstance().setLogin(false);
    }

    /** The recommended tab's row of the host, laid out. */
    private TextView inviteButton(PKHomeDialog home, String nickname) {
        View root = home.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 320, root.getMeasuredHeight());
        RecyclerView list = find(home.getChildFragmentManager(), PKListFragment.class).requireView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.itemPkName);
            if (name != null && nickname.equals(name.getText().toString())) return row.findViewById(R.id.itemPkInvite);
        }
        return null;
    }

    private void rivalLive() {
        rival = server.state().addAccount("pk-rival" + System.nanoTime() + "@example.com");
        rival.nickname = "Rival" + rival.uid;
        server.state().pk.goLive(rival, "Rival room");
    }

    @Test
    public void anInvitedHostsButtonCountsDown() throws Exception {
        rivalLive();
        PKHomeDialog home = openPkHome();
        TextView invite = inviteButton(home, rival.nickname);
        assertEquals("Invite", invite.getText().toString());

        tap(invite);
        assertTrue(server.state().pk.invitations.get(host.uid).containsKey(rival.uid));
        inviteButton(home, rival.nickname);
        AppHost.run(Duration.ofSeconds(1));
        invite = inviteButton(home, rival.nickname);
        int left = Integer.parseInt(invite.getText().toString().replace("s", ""));
        assertTrue(left > 0 && left < 15);
        AppHost.run(Duration.ofSeconds(3));
        assertTrue(Integer.parseInt(invite.getText().toString().replace("s", "")) < left);
    }

    @Test
    public void aHostWhoLeftTheLiveIsNotInvited() throws Exception {
        rivalLive();
        PKHomeDialog home = openPkHome();
        TextView invite = inviteButton(home, rival.nickname);
        synchronized (server.state()) {
            server.state().liveRooms.removeIf(r -> r.uid == rival.uid);
        }

        tap(invite);
        // the server refuses ("This host is not live"): the button stays an invitation
        assertNull(server.state().pk.invitations.get(host.uid));
        assertEquals("Invite", invite.getText().toString());
    }

    /** A host the record tab shows in a PK is free again (the room's tip about them): the record's button invites again. */
    @Test
    public void aRecordsHostFreeAgainCanBeInvitedAgain() throws Exception {
        rivalLive();
        java.util.Map<String, Object> record = new java.util.LinkedHashMap<>();
        record.put("uid", rival.uid);
        record.put("roomId", String.valueOf(rival.uid));
        record.put("nickname", rival.nickname);
        record.put("pk_score_format", "0:0");
        record.put("pk_win_type", 0);
        synchronized (server.state()) {
            server.state().pk.records.computeIfAbsent(host.uid, k -> new java.util.ArrayList<>()).add(0, record);
            server.state().pk.inPk.put(rival.uid, 0L);
        }
        try {
            PKHomeDialog home = openPkHome();
            assertEquals(live.getString(R.string.pk_home_item_pking), recordInviteButton(home).getText().toString());

            home.updatePkState(String.valueOf(rival.uid), 1);
            recordInviteButton(home);
            AppHost.run(Duration.ofSeconds(1));
            assertEquals("Invite", recordInviteButton(home).getText().toString());
        } finally {
            synchronized (server.state()) {
                server.state().pk.inPk.remove(rival.uid);
                server.state().pk.records.remove(host.uid);
            }
        }
    }

    /** The first row's button of the record tab, laid out. */
    private TextView recordInviteButton(PKHomeDialog home) {
        View root = home.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 320, root.getMeasuredHeight());
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
            if (list.getAdapter() instanceof com.rentavan.melo.component.vlive.pk.new0.adapter.PKRecordListAdapter) {
                list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 320, list.getMeasuredHeight());
                return list.getChildAt(0).findViewById(R.id.itemPkInvite);
            }
        }
        return null;
    }

    @Test
    public void aSettingIsSavedAndReadBack() throws Exception {
        PKHomeDialog home = openPkHome();
        tap(home.requireView().findViewById(R.id.dialogPkHomeSetting));
        Dialog settings = ShadowDialog.getLatestDialog();
        tap(settings.findViewById(R.id.dialogPkSettingFollow));
        // "only hosts I follow may invite me" is on: the server keeps 0 for it
        assertEquals(0, server.state().pk.setting(host.uid, "pk_invite_set"));
        settings.dismiss();

        tap(home.requireView().findViewById(R.id.dialogPkHomeSetting));
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.ic_pk_setting_on,
                shadowOf(((ImageView) again.findViewById(R.id.dialogPkSettingFollow)).getDrawable()).getCreatedFromResId());
    }

    /** By finger on a phone's screen: the live host's PK button opens the PK home, whose Random match starts matching; Stop cancels it. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aRandomMatchStartsAndIsCancelled() throws Exception {
        server.state().pk.goLive(host, "My room");
        live = Robolectric.buildActivity(LiveOnActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(host.uid))).setup().get();
        View pk = live.findViewById(R.id.btn_pk);
        for (long end = System.currentTimeMillis() + 10_000; !pk.isShown() && System.currentTimeMillis() < end; ) {
            AppHost.run(Duration.ofMillis(100));
        }
        // the PK button's click filter forgets a tap of an earlier test (the clock starts again each test)
        java.lang.reflect.Field last = click.ClickFilter.class.getDeclaredField("lastClickAt");
        last.setAccessible(true);
        last.setLong(null, 0L);
        LiveOnActivityTest.touch(live, pk);
        AppHost.run(Duration.ofSeconds(2));
        PKHomeDialog home = find(live.getSupportFragmentManager(), PKHomeDialog.class);
        View root = home.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 520);
        View match = home.requireView().findViewById(R.id.dialogPkMatchBt);
        Rect at = new Rect(0, 0, match.getWidth(), match.getHeight());
        ((ViewGroup) root).offsetDescendantRectToMyCoords(match, at);
        assertFalse(at.isEmpty());
        FindFilterDialogTest.forgetLastTap();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(server.state().pk.matching.contains(host.uid));
        PkShadeDialog shade = find(live.getSupportFragmentManager(), PkShadeDialog.class);
        assertNotNull(shade);

        tap(shade.requireView().findViewById(R.id.dialogPkMatchStop));
        assertFalse(server.state().pk.matching.contains(host.uid));
    }

    @Test
    public void aHostInAPkCannotStartAMatch() throws Exception {
        PKHomeDialog home = openPkHome();
        rivalLive();
        synchronized (server.state()) {
            server.state().pk.inPk.put(host.uid, rival.uid);
            server.state().pk.inPk.put(rival.uid, host.uid);
        }
        tap(home.requireView().findViewById(R.id.dialogPkMatchBt));
        assertEquals("You are already in a PK", ShadowToast.getTextOfLatestToast());
        assertFalse(server.state().pk.matching.contains(host.uid));
        assertNull(find(live.getSupportFragmentManager(), PkShadeDialog.class));
    }

    /** The room's PK bar (in its place in the room's layer). */
    private static com.common.other.vlive.RoomPKLayout pkBar(View view) {
        if (view instanceof com.common.other.vlive.RoomPKLayout) return (com.common.other.vlive.RoomPKLayout) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.common.other.vlive.RoomPKLayout bar = pkBar(((android.view.ViewGroup) view).getChildAt(i));
                if (bar != null) return bar;
            }
        }
        return null;
    }

    /** A viewer of host's room sends count Teddies (200 each) to host in the room's PK. */
    private void viewerGift(BackendState.Account host, int count) throws Exception {
        BackendState.Account viewer = server.state().addAccount("pk-viewer" + System.nanoTime() + "@example.com");
        viewer.coins = 10000;
        synchronized (server.state()) {
            server.state().liveRooms.stream().filter(r -> r.uid == host.uid).findFirst().get().audience.add(viewer.uid);
        }
        server.endpoint("/live/chat/send_gift").answer(java.util.Map.of("uid", String.valueOf(viewer.uid), "token", viewer.token,
                "chatRoomid", String.valueOf(host.uid), "tuid", String.valueOf(host.uid), "giftId", "302", "giftNum", String.valueOf(count),
                "pk_id", String.valueOf(server.state().pk.pkIds.get(host.uid))));
        AppHost.run(Duration.ofSeconds(1));
    }

    /** Taps the room's PK button as the room's host and confirms ending the PK. */
    private void endPk() throws Exception {
        tap(live.findViewById(R.id.btn_pk));
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(Duration.ofSeconds(2));
    }

    /** A live rival invites the host to a PK, which the host agrees to: both rooms are in the PK; answers this room's bar. */
    private com.common.other.vlive.RoomPKLayout pkWithRival() throws Exception {
        rivalLive();
        openPkHome().dismiss();
        server.endpoint("/live/pk/invite").answer(java.util.Map.of("uid", String.valueOf(rival.uid), "token", rival.token,
                "tuid", String.valueOf(host.uid)));
        AppHost.run(Duration.ofSeconds(1));

        // The rival's invitation shows; the host agrees: both rooms are in the PK, this room's bar shows the rival.
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertTrue(invitation instanceof PkInviteDialog && invitation.isShowing());
        tap(invitation.findViewById(R.id.dialog_pk_invite_agree));
        assertEquals(Long.valueOf(rival.uid), server.state().pk.inPk.get(host.uid));
        com.common.other.vlive.RoomPKLayout bar = pkBar(live.getWindow().getDecorView());
        assertTrue(bar.isShown());
        assertEquals(server.state().pk.pkIds.get(host.uid).longValue(), bar.getPkId());
        return bar;
    }

    @Test
    public void anAcceptedInvitationStartsAPkWhoseGiftsMoveTheBarAndWhoseEndGivesTheWinner() throws Exception {
        com.common.other.vlive.RoomPKLayout bar = pkWithRival();

        // Gifts in this room (one Teddy) and in the rival's (two) move the bar.
        viewerGift(host, 1);
        viewerGift(rival, 2);
        assertEquals(200, bar.getLeftScore());
        assertEquals(400, bar.getRightScore());

        // The host ends it: the rival's room won, as the host's PK record keeps; ended again, the bar goes.
        endPk();
        assertEquals(live.getString(R.string.pk_result_lose), bar.getStatusText());
        java.util.Map<String, Object> record = server.state().pk.records.get(host.uid).get(0);
        assertEquals("200:400", record.get("pk_score_format"));
        assertEquals(2, record.get("pk_win_type"));
        endPk();
        assertFalse(bar.isShown());
        assertNull(server.state().pk.inPk.get(host.uid));
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The views under view in the order they are drawn (a view's own before its children, siblings in order). */
    private static void drawOrder(View view, java.util.List<View> order) {
        order.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) drawOrder(((ViewGroup) view).getChildAt(i), order);
        }
    }

    /** Whether view paints anything: a background, a text, a picture, or its own drawing (a plain view). */
    private static boolean paints(View view) {
        if (view.getBackground() != null) return true;
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        return !(view instanceof ViewGroup);
    }

    /** The bar in plain view on the screen: under the layer's top bar, above the room's messages, and no view drawn after it covers it. */
    private void assertInPlainView(View bar) throws Exception {
        AppHost.run(Duration.ofMillis(100));
        Rect at = onScreen(bar);
        assertFalse(at.isEmpty());
        android.util.DisplayMetrics screen = live.getResources().getDisplayMetrics();
        assertTrue(new Rect(0, 0, screen.widthPixels, screen.heightPixels).contains(at));
        assertTrue(at.top >= onScreen(live.findViewById(R.id.room_top_bar)).bottom);
        assertTrue(at.bottom <= onScreen(live.findViewById(R.id.room_msg_list_view)).top);
        java.util.List<View> order = new java.util.ArrayList<>();
        drawOrder(live.getWindow().getDecorView(), order);
        for (View over : order.subList(order.indexOf(bar) + 1, order.size())) {
            boolean inBar = false;
            for (android.view.ViewParent p = over.getParent(); p != null; p = p.getParent()) inBar |= p == bar;
            assertFalse("covered by " + over, !inBar && over.isShown() && paints(over) && Rect.intersects(at, onScreen(over)));
        }
    }

    /**
     * A PK whose time runs out ends by itself: this room, with the gifts, wins, as both hosts' PK records keep. On a
     * phone's screen the bar, running and ended, shows in plain view.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aPkEndsWhenItsTimeIsUp() throws Exception {
        server.state().pk.pkTime = 5;
        try {
            com.common.other.vlive.RoomPKLayout bar = pkWithRival();
            viewerGift(host, 1);
            assertEquals(200, bar.getLeftScore());
            assertFalse(bar.getTimeText().isEmpty());
            assertInPlainView(bar);
            String win = live.getString(R.string.pk_result_win);
            for (long end = System.currentTimeMillis() + 10_000; !win.equals(bar.getStatusText()) && System.currentTimeMillis() < end; ) {
                AppHost.run(Duration.ofMillis(100));
            }
            assertEquals(win, bar.getStatusText());
            assertInPlainView(bar);
            assertEquals(1, server.state().pk.records.get(host.uid).get(0).get("pk_win_type"));
            assertEquals(2, server.state().pk.records.get(rival.uid).get(0).get("pk_win_type"));
        } finally {
            server.state().pk.pkTime = 300;
        }
    }
}
