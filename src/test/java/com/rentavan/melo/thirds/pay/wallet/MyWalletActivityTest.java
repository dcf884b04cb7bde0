/*
 * Tests the wallet screen and its details screens against a local backend. Each test makes an
 * account with set balances and signs it in by writing the static UserLoginInfo directly. It then
 * opens the wallet from the Me tab or builds it straight away and checks the texts it loads. The
 * last test buys a gift in a live room and finds it in the details screen's "Spent" tab, using
 * withText to reach views by their label. Screens started by taps are built by hand from the
 * intent recorded by the shadow.
 */
package com.rentavan.melo.thirds.pay.wallet;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.common.other.view.LoadingDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.my.activity.AllDetailActivity;
import com.zenroro.club.sv.my.fragment.AllDetailChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MyWalletActivityTest {

    @Test
    public void theMeTabsWalletEntryOpensTheWalletShowingTheAccountsBalances() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("wallet@example.com");
        account.sex = 1;
        account.coins = 120;
        account.gold = 7;
        account.beans = 35;
        // The login is written straight into UserLoginInfo, so these tests run without an IM
        // login.
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        // The wallet entry only records an intent; the wallet is built from it below.
        home.findViewById(R.id.my_wallet_layout).performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), opened.getComponent().getClassName());
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(1));

        // The three balances show the values set on the account: 120 coins, 7 gold and 35 beans.
        assertEquals("120", ((TextView) wallet.findViewById(R.id.coin_text)).getText().toString());
        assertEquals("7", ((TextView) wallet.findViewById(R.id.gold_text)).getText().toString());
        assertEquals("35", ((TextView) wallet.findViewById(R.id.bean_text)).getText().toString());
        assertEquals("Coins", ((TextView) wallet.findViewById(R.id.coin_title_text)).getText().toString());
    }

    /** The backend refuses the balance request (result 0): the loading indicator still goes away. */
    @Test
    public void aRefusedBalanceRequestStillEndsTheLoading() throws Exception {
        BackendServer server = AppHost.startBackend();
        // The nanoTime suffix makes the address unique, so no account from another test has it.
        BackendState.Account account = server.state().addAccount("refused" + System.nanoTime() + "@example.com");
        UserLoginInfo.getInstance().setUid(account.uid);
        // A prefixed token that the backend does not match, so the balance request is refused.
        UserLoginInfo.getInstance().setToken("stale-" + account.token);
        UserLoginInfo.getInstance().setLogin(true);
        Robolectric.buildActivity(MyWalletActivity.class).setup();
        AppHost.run(Duration.ofSeconds(1));

        // Every shown dialog is checked: none may be a LoadingDialog that is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void theDetailsEntryOpensTheRecordTabsWhichTellWhenThereAreNoRecords() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("details@example.com");
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));

        // The details entry starts AllDetailActivity, which is built from the recorded intent.
        wallet.findViewById(R.id.detail_view).performClick();
        Intent opened = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AllDetailActivity.class.getName(), opened.getComponent().getClassName());
        AllDetailActivity details = Robolectric.buildActivity(AllDetailActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Details", ((TextView) details.findViewById(R.id.top_title)).getText().toString());
        View empty = details.findViewById(R.id.detail_empty);
        assertTrue(empty != null && empty.getVisibility() == View.VISIBLE);
        // With no records, the empty view is visible and shows "No records yet".
        assertEquals("No records yet", ((TextView) empty).getText().toString());
    }

    /** A Teddy (200) sent from a room's gift panel is listed under the wallet details' "Spent" tab. */
    @Test
    public void aGiftBoughtInARoomIsListedAmongTheSpentRecords() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("spender" + System.nanoTime() + "@example.com");
        account.sex = 1;
        account.coins = 1500;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        // This test also logs in to the IM service with the account's IM token, unlike the tests
        // above.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(account.uid), account.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A fresh room on the backend, entered below by its uid.
        BackendState.Room room = server.state().addRoom("Host Spend", "Spend night", "BR", "pt", "music");
        // A room an earlier test left open would still hold its members.
        LiveRoomManager.getInstance().clearRoomState();
        ActivityController<LiveOnActivity> entered = Robolectric.buildActivity(LiveOnActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), LiveOnActivity.class).putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid)));
        // The finally block destroys the room screen and removes the room from the backend even if
        // a step fails.
        try {
            LiveOnActivity live = entered.setup().get();
            AppHost.run(Duration.ofSeconds(2));
            live.findViewById(R.id.live_btm_gift).performClick();
            AppHost.run(Duration.ofSeconds(2));
            // The gift panel is the dialog opened last, after the gift button was tapped.
            Dialog panel = ShadowDialog.getLatestDialog();
            View teddy = withText(panel.getWindow().getDecorView(), "Teddy");
            // The gift's slot: picked by a first tap, sent by a second.
            View slot = (View) teddy.getParent();
            // Climbs from the "Teddy" label to the nearest clickable ancestor, which is the gift's
            // slot.
            while (!slot.isClickable()) {
                slot = (View) slot.getParent();
            }
            slot.performClick();
            AppHost.run(Duration.ofMillis(300));
            slot.performClick();
            AppHost.run(Duration.ofSeconds(2));
            // 1500 coins minus one Teddy at 200 leaves 1300.
            assertEquals(1300, account.coins);
        } finally {
            entered.pause().stop().destroy();
            // The room is removed while holding the state object's monitor, so the removal does
            // not interleave with other code that locks the same state.
            synchronized (server.state()) {
                server.state().liveRooms.remove(room);
            }
        }

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.detail_view).performClick();
        // A new wallet and details screen, built from the intent the details entry starts.
        AllDetailActivity details = Robolectric.buildActivity(AllDetailActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // The "Spent" tab is found by its label inside the title layout and tapped.
        withText(details.findViewById(R.id.activity_all_detail_title_layout), "Spent").performClick();
        AppHost.run(Duration.ofSeconds(1));

        RecyclerView spent = null;
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            // Of the child fragments, the one with type argument "cost" holds the spent records.
            if (f instanceof AllDetailChildFragment && "cost".equals(f.getArguments().getString("type"))) {
                spent = f.getView().findViewById(R.id.detail_list);
            }
        }
        // Measured and laid out so the list binds its rows before the first one is read.
        spent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        spent.layout(0, 0, 320, 2000);
        assertEquals(1, spent.getAdapter().getItemCount());
        assertEquals("Gift: Teddy x1", ((TextView) spent.getChildAt(0).findViewById(R.id.record_desc)).getText().toString());
        // The single record is the Teddy, listed as "Gift: Teddy x1" at "-200".
        assertEquals("-200", ((TextView) spent.getChildAt(0).findViewById(R.id.record_num)).getText().toString());
    }

    /** The first view under root showing text. */
    private static View withText(View root, String text) {
        // Searches depth-first, checking root before its children and children in order, so the
        // first match in that order is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
