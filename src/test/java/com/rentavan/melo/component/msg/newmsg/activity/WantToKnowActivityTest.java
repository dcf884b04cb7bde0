/*
 * Drives the want-to-know inbox the way a user would reach it. Each test starts the test backend,
 * adds accounts to its state and signs one in through MsgNewFragmentTest.signIn. Where a test
 * needs it, a text is delivered through LocalIMServer before any screen is built. The page is
 * either reached from the messages tab's "Want to know you" row or built directly. When it is
 * reached from the row, the click's intent is read from the shadow and the activity is built from
 * it. Assertions read rows found by their visible text, the visibility of buttons and the empty
 * state, and the intents the page starts.
 */
package com.rentavan.melo.component.msg.newmsg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.component.vip.VipSubscriptionDialogActivity;
import com.rentavan.melo.component.vip.help.VipManager;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.vlive.fragment.HomeLiveFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.liveroom.LiveRoomFragmentTest;
import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class WantToKnowActivityTest {

    @Test
    public void theWantToKnowEntryOpensTheStrangersConversations() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("wtk-me@example.com");
        BackendState.Account zoe = server.state().addAccount("wtk-zoe@example.com");
        zoe.nickname = "Zoe";
        MsgNewFragmentTest.signIn(me);
        // The message is sent before the home screen is built, so the conversation already exists
        // when the messages tab loads its recent list.
        LocalIMServer.sendText(String.valueOf(zoe.uid), String.valueOf(me.uid), "Nice to meet you");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(2));
        // rowOf finds the entry by its visible text; the assertNotNull that follows fails the test
        // if the tab never showed the entry, rather than letting a click on null throw.
        View entry = MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), "Want to know you");
        assertNotNull(entry);
        entry.performClick();

        // Under Robolectric the click does not open the page by itself. The intent is read from
        // the shadow, and the activity is then built from it, so whatever extras the entry sets
        // reach the inbox.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WantToKnowActivity.class.getName(), opened.getComponent().getClassName());
        WantToKnowActivity inbox = Robolectric.buildActivity(WantToKnowActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        // Zoe is not followed: her conversation is in the inbox, named as the server knows her.
        View row = MsgNewFragmentTest.rowOf(inbox.findViewById(R.id.recycler_view), "Zoe");
        assertNotNull(row);
        assertEquals("Nice to meet you", ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString());
    }

    @Test
    public void aFollowedUserIsNotAmongThoseWhoWantToKnowYou() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("wtk-follower@example.com");
        BackendState.Account zoe = server.state().addAccount("wtk-zoe2@example.com");
        BackendState.Account ada = server.state().addAccount("wtk-ada@example.com");
        zoe.nickname = "Zoe";
        ada.nickname = "Ada";
        // The follow is set in the backend state before sign-in. One sender stays unfollowed, so
        // of the two conversations only that one belongs in the inbox.
        me.following.add(ada.uid);
        MsgNewFragmentTest.signIn(me);
        LocalIMServer.sendText(String.valueOf(zoe.uid), String.valueOf(me.uid), "Hi from Zoe");
        LocalIMServer.sendText(String.valueOf(ada.uid), String.valueOf(me.uid), "Hi from Ada");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(2));
        MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), "Want to know you").performClick();
        WantToKnowActivity inbox = Robolectric.buildActivity(WantToKnowActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        // The messages tab learnt from the server whom the user follows: Ada is no stranger.
        assertNotNull(MsgNewFragmentTest.rowOf(inbox.findViewById(R.id.recycler_view), "Zoe"));
        // assertNull shows that the followed sender was left out: rowOf finds no row with that
        // name in the inbox list.
        assertNull(MsgNewFragmentTest.rowOf(inbox.findViewById(R.id.recycler_view), "Ada"));
    }

    @Test
    public void aManWithFreeMatchesStartsTheRandomMatchWithAFinger() throws Exception {
        BackendServer server = AppHost.startBackend();
        // System.nanoTime makes the address unique on each run, so this test gets a fresh account
        // even if the backend already holds accounts from earlier tests.
        BackendState.Account me = server.state().addAccount("wtk-man" + System.nanoTime() + "@example.com");
        // The case covered is a man with two free matches and no messages, so the inbox shows its
        // empty state with the match button in it.
        me.sex = 1;
        me.freeMatches = 2;
        MsgNewFragmentTest.signIn(me);
        // A user who allows the camera and the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);

        // Built without an intent, unlike the first two tests, because nothing here depends on how
        // the page is reached.
        WantToKnowActivity inbox = Robolectric.buildActivity(WantToKnowActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.empty_btn3).getVisibility());
        // The tap is made through HomeLiveFragmentTest.touch rather than performClick, so it
        // arrives as a finger would deliver it.
        com.rentavan.melo.component.vlive.fragment.HomeLiveFragmentTest.touch(inbox, inbox.findViewById(R.id.empty_btn3));
        AppHost.run(Duration.ofSeconds(1));

        // The started intent is what proves the match began: its component must be
        // MissionMatchActivity.
        Intent match = shadowOf(inbox).getNextStartedActivity();
        assertEquals(com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity.class.getName(),
                match.getComponent().getClassName());
    }

    @Test
    public void theMoreButtonsReadAllAndClearAllActOnThePagesList() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("wtk-more" + System.nanoTime() + "@example.com");
        BackendState.Account zoe = server.state().addAccount("wtk-zoe3" + System.nanoTime() + "@example.com");
        me.sex = 2; // a woman: no VIP lock over the list
        zoe.nickname = "Zoe";
        MsgNewFragmentTest.signIn(me);
        LocalIMServer.sendText(String.valueOf(zoe.uid), String.valueOf(me.uid), "Are you there?");

        WantToKnowActivity inbox = Robolectric.buildActivity(WantToKnowActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        // The unread badge is asserted visible first, so the later GONE can only come from the
        // read-all action.
        View unread = MsgNewFragmentTest.rowOf(list, "Zoe").findViewById(R.id.home_msg_item_unread_number_tip);
        assertEquals(View.VISIBLE, unread.getVisibility());

        // Each more-menu action asks for confirmation. moreMenuItem opens the menu and taps the
        // item, and confirm then taps the dialog and waits for the list.
        moreMenuItem(inbox, R.id.more_menu_read_all);
        confirm();
        // The row is looked up again by name after confirming, instead of reusing the badge view
        // read above.
        assertEquals(View.GONE, MsgNewFragmentTest.rowOf(list, "Zoe").findViewById(R.id.home_msg_item_unread_number_tip).getVisibility());

        // Clear-all runs after read-all on the same page, so the list must go from one read
        // conversation to none.
        moreMenuItem(inbox, R.id.more_menu_clear_all);
        confirm();
        // No chat left: the page shows its empty state in place of the list.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aNonVipManTouchesTheLockAndIsOfferedVip() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("wtk-lock" + System.nanoTime() + "@example.com");
        BackendState.Account zoe = server.state().addAccount("wtk-zoe4" + System.nanoTime() + "@example.com");
        me.sex = 1;
        zoe.nickname = "Zoe";
        MsgNewFragmentTest.signIn(me);
        // The limits and his VIP state (none) as the app fetches them.
        AppConfigManager.getInstance().fetchInitSync();
        VipManager.INSTANCE.fetchVipInfoData();
        AppHost.run(Duration.ofSeconds(1));
        LocalIMServer.sendText(String.valueOf(zoe.uid), String.valueOf(me.uid), "Hello stranger");

        WantToKnowActivity inbox = Robolectric.buildActivity(WantToKnowActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        // With no VIP, the lock layout is shown over the list; its button is the one tapped next.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.vip_lock_layout).getVisibility());
        HomeLiveFragmentTest.touch(inbox, inbox.findViewById(R.id.vip_lock_bt));

        Intent offer = shadowOf(inbox).getNextStartedActivity();
        assertEquals(VipSubscriptionDialogActivity.class.getName(), offer.getComponent().getClassName());
        // Besides the target class, the offer must carry the privilege_type extra that this page
        // sets.
        assertEquals("want_to_meet", offer.getStringExtra("privilege_type"));
    }

    /** The more button by finger, then the menu's item by finger. */
    private static void moreMenuItem(WantToKnowActivity inbox, int item) throws Exception {
        // The list laid out again in its window (rowOf lays it out over the whole page).
        inbox.findViewById(R.id.recycler_view).requestLayout();
        // requestLayout only marks the list for layout. The 200 ms run gives the layout pass time
        // to happen before the more button is touched.
        AppHost.run(Duration.ofMillis(200));
        HomeLiveFragmentTest.touch(inbox, inbox.findViewById(R.id.msg_top_setting));
        // The menu is a PopupWindow, so it is found through the application shadow's latest popup
        // rather than among the activity's views. It must be showing before its item is tapped.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The item is tapped inside the popup's own content view, because it does not lie in the
        // activity's window.
        tap(menu.getContentView(), menu.getContentView().findViewById(item));
    }

    /** The confirm dialog's OK by finger; the list takes the IM's change. */
    private static void confirm() throws Exception {
        // The latest dialog Robolectric recorded is the confirmation that the menu item just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.two_button_right));
        // Callers assert as soon as this returns, so the one-second wait belongs here rather than
        // in each test.
        AppHost.run(Duration.ofSeconds(1));
    }

    /** A finger's tap at the middle of target, through root (the view of the window it lies in), laid out first. */
    private static void tap(View root, View target) {
        // Laying out root first gives target real bounds, so the tap's middle point falls inside
        // it.
        LiveRoomFragmentTest.layOut(root);
        LiveRoomFragmentTest.tap(root, target);
    }
}
