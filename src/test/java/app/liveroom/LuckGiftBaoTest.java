/*
 * Tests a lucky gift box left in a live room, using the in-process backend. Setup signs in a user
 * with 1000 coins, creates a room holding a box worth 100, opens LiveOnActivity on it and lets the
 * app run so the box's entry dialog appears. Each test first closes that dialog, then uses
 * tapBanner to lay the window out, check the banner's 100 and click it. The first test follows the
 * rob dialog to the gift panel, sends the Kiss there and checks the coins and the box's robbedBy.
 * The second marks the box robbed first and checks that no rob dialog opens. endRoom destroys the
 * activity and drops the room from the live list.
 */
package app.liveroom;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.LuckGiftRobStartDialog;
import backend.BackendServer;
import backend.BackendState;
import backend.LuckGiftEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lucky gift box left in a room: its banner, its rob dialog and the rob (sending the box's gift). */
@RunWith(AppTestRunner.class)
public class LuckGiftBaoTest {

    private BackendServer server;
    private BackendState.Account me;
    private BackendState.Room room;
    /**
     * The tests read the box's robbedBy field, and the second test sets it before tapping the
     * banner.
     */
    private LuckGiftEndpoints.GiftBox box;
    private LiveOnActivity live;
    /**
     * Kept so that endRoom can pause, stop and destroy the activity.
     */
    private ActivityController<LiveOnActivity> controller;

    @Before
    public void enterRoomWithABox() throws Exception {
        server = AppHost.startBackend();
        me = server.state().addAccount("luckbox" + System.nanoTime() + "@example.com");
        me.sex = 1;
        // With 1000 coins, sending the Kiss (50) and robbing the box (100) leaves 1050 in the
        // first test, while the refused rob in the second test leaves 1000.
        me.coins = 1000;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.uid), me.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        room = server.state().addRoom("Host Luck", "Lucky night", "BR", "pt", "music");
        // The host sent 4 Kisses (lucky, 50 each): the box holds half of the 200 coins.
        box = server.state().luckGifts.fill(room, room.uid, 301, 200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        // Robolectric's setup() takes the activity through create, start and resume before the
        // test reads it.
        controller = Robolectric.buildActivity(LiveOnActivity.class, intent).setup();
        live = controller.get();
        // What LifecycleManager does as the screen resumes (it follows only the first application of a test JVM).
        com.rentavan.melo.component.common.ActivityStack.setCurrentActivityRef(new java.lang.ref.WeakReference<>(live));
        // Gives the app two seconds of pending work, so the room and the box's entry dialog are
        // there before any test acts.
        AppHost.run(Duration.ofSeconds(2));
    }

    @After
    public void endRoom() {
        controller.pause().stop().destroy();
        // The room is removed from the live list under the backend state's lock.
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
    }

    /**
     * Depth-first search that returns the first view with the id, starting with the view itself,
     * or null when none matches.
     */
    private static View find(View view, int id) {
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the banner's page (the box's coins shown on it). */
    private void tapBanner() throws Exception {
        View banner = live.findViewById(R.id.live_luck_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        View root = live.getWindow().getDecorView();
        // A fixed 320 by 470 layout gives the banner's views their sizes before the coin text is
        // searched and its page clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        TextView coins = (TextView) find(banner, R.id.tv_rob_coin);
        // The shown 100 is half of the 200 coins the box was filled with.
        assertEquals("100", coins.getText().toString());
        View page = coins;
        while (!page.hasOnClickListeners()) page = (View) page.getParent();
        page.performClick();
        AppHost.run(Duration.ofSeconds(2));
    }

    /** The box's banner shows; its dialog leads to the gift panel, and the Kiss sent there robs the box's 100 coins. */
    @Test
    public void theBannerLeadsToTheRobDialogAndSendingTheGiftRobsTheBox() throws Exception {
        // Entering, the room shows the box's dialog once; closed, the banner opens it again.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof LuckGiftRobStartDialog && first.isShowing());
        first.findViewById(R.id.luck_rob_close).performClick();
        tapBanner();
        Dialog rob = ShadowDialog.getLatestDialog();
        // rob != first shows that the banner built a new dialog rather than reopening the closed
        // one.
        assertTrue(rob instanceof LuckGiftRobStartDialog && rob != first && rob.isShowing());
        assertEquals("100", ((TextView) rob.findViewById(R.id.luck_rob_award)).getText().toString());

        rob.findViewById(R.id.luck_rob_jump).performClick();
        AppHost.run(Duration.ofSeconds(2));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialogNew && panel.isShowing());
        View kiss = null;
        View root = panel.getWindow().getDecorView();
        // AT_MOST 2000 lets the panel take its own height, so the RecyclerView lays out its first
        // page of items.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 320, root.getMeasuredHeight());
        // Only the first page of the gift list is searched, through its four item slots.
        View page = ((ViewGroup) panel.findViewById(R.id.dialog_gift_rv)).getChildAt(0);
        for (int id : new int[]{R.id.gift_item_1, R.id.gift_item_2, R.id.gift_item_3, R.id.gift_item_4}) {
            View item = page.findViewById(id);
            if ("Kiss".equals(((TextView) item.findViewById(R.id.dialog_gift_item_name)).getText().toString())) kiss = item;
        }
        assertNotNull(kiss);
        // The box's gift is already picked: one tap sends it.
        kiss.performClick();
        AppHost.run(Duration.ofSeconds(2));

        // 1000 - 50 for the Kiss + 100 from the box.
        assertEquals(1050, me.coins);
        // robbedBy holds a Long, so the uid is boxed the same way for assertEquals to match.
        assertEquals(Long.valueOf(me.uid), box.robbedBy);
    }

    /** A box already robbed is refused: its banner opens no dialog. */
    @Test
    public void aRobbedBoxIsRefused() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.luck_rob_close).performClick();
        // Marks the box as already robbed, before the banner is tapped.
        box.robbedBy = room.uid + 1;

        tapBanner();

        // Passes when the latest dialog is of another type, or is the closed entry dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LuckGiftRobStartDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1000, me.coins);
    }
}
