/*
 * Checks the me tab of the home screen against a test backend: the figures and membership its head
 * shows, and the screens its entries open. Tests sign an account in, build HomeActivity from the
 * launcher's home intent, switch to the user-center tab and give AppHost run time before reading
 * views. Entry checks click a view and take the next started intent from the Robolectric shadow.
 * The package manager must resolve that intent, so each target has to be declared in the manifest.
 */
package com.rentavan.melo.component.my.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.common.other.menu.HomeMenu;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's entries each open their screen, one the manifest declares. */
@RunWith(AppTestRunner.class)
public class MyNewFragmentEntriesTest {

    /**
     * getNextStartedActivity pops the oldest queued start, so this relies on the click's intent
     * being the next one in the queue; the resolve check with MATCH_DEFAULT_ONLY fails for an
     * activity the manifest does not declare.
     */
    private static String opened(HomeActivity home, int entry) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
        return intent.getComponent().getClassName();
    }

    private static HomeActivity meTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        return home;
    }

    private static BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        account.nickname = "Leo";
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeadShowsTheAccountsFollowsFansAndCoinsFromTheServer() throws Exception {
        BackendServer server = AppHost.startBackend();
        // The fan follows the account and the account follows the followed one, giving one fan and
        // one follow; with no other links the close-friend count stays 0.
        BackendState.Account fan = server.state().addAccount("fan@example.com");
        BackendState.Account followed = server.state().addAccount("followed@example.com");
        BackendState.Account account = signIn(server, "figures@example.com");
        account.coins = 250;
        account.following.add(followed.uid);
        fan.following.add(account.uid);

        // All backend figures are set before the tab is built, so the values it loads already
        // include them.
        HomeActivity home = meTab();

        assertEquals("1", text(home, R.id.my_follow_count));
        assertEquals("1", text(home, R.id.my_fans_count));
        assertEquals("0", text(home, R.id.my_close_friend_count));
        assertEquals("250", text(home, R.id.my_coin_count));
    }

    @Test
    public void aVipAccountsHeadShowsItsMembershipFromTheServer() throws Exception {
        BackendServer server = AppHost.startBackend();
        // A nanoTime suffix gives each run its own address; vip type 1 for this uid must show the
        // membership badge and hide the open-membership entry.
        BackendState.Account account = signIn(server, "vip" + System.nanoTime() + "@example.com");
        server.state().vip.vipTypes.put(account.uid, 1);
        HomeActivity home = meTab();

        assertEquals(View.VISIBLE, home.findViewById(R.id.my_member_vip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.my_member_open).getVisibility());
    }

    @Test
    public void theEditSettingsWalletAndMemberEntriesOpenTheirScreens() throws Exception {
        signIn(AppHost.startBackend(), "entries@example.com");
        HomeActivity home = meTab();

        assertEquals("com.zenroro.club.sv.my.activity.EditUserActivity", opened(home, R.id.my_edit));
        assertEquals("com.zenroro.club.sv.settings.activity.SettingsActivity", opened(home, R.id.my_icon_settings));
        assertEquals("com.rentavan.melo.thirds.pay.wallet.MyWalletActivity", opened(home, R.id.my_wallet_layout));
        // Two separate views, the wallet row and the wallet icon, both lead to the same wallet
        // screen.
        assertEquals("com.rentavan.melo.thirds.pay.wallet.MyWalletActivity", opened(home, R.id.my_icon_wallet));
        assertEquals("com.rentavan.melo.component.vip.VipSubscriptionActivity2", opened(home, R.id.my_member));
    }

    @Test
    public void theServersTopEntriesShowAndTheShopEntryOpensTheShop() throws Exception {
        signIn(AppHost.startBackend(), "shop" + System.nanoTime() + "@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The start-up keeps the server's config, whose entries the me tab shows.
        AppHost.run(Duration.ofSeconds(2));
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        // The empty body is enough: each call pops one started intent, so the loop drains whatever
        // the home screen launched during start-up and leaves the queue holding only the entry
        // click's intent.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen opened on its own
        }

        assertEquals(View.VISIBLE, home.findViewById(R.id.my_top_entries).getVisibility());
        assertEquals("Shop", text(home, R.id.my_entry_title1));
        home.findViewById(R.id.my_entry1).performClick();
        // The entry starts another HomeActivity rather than the shop itself; building that
        // activity from the intent lets it route on, and the shop must be the next screen it
        // starts.
        HomeActivity routed = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(com.rentavan.melo.common.shopping.shop.ShopActivity.class.getName(),
                shadowOf(routed).getNextStartedActivity().getComponent().getClassName());
    }
}
