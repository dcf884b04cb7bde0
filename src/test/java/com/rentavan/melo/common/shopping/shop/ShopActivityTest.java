/*
 * Drives the shop screen against the test backend, reaching it the way the app does: through the
 * "mall" route from a home screen. One test buys an item with coins and then puts it in use,
 * checking both the screen's status text and the backend's coin and ownership state. Another
 * checks that a purchase the account cannot afford is refused with a toast and leaves everything
 * unchanged. A third empties the backend's list of shop tabs to check that the screen opens and
 * survives a pause and resume with nothing to show. Row lookups always look at the page the pager
 * currently shows.
 */
package com.rentavan.melo.common.shopping.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import router.PageRouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ShopActivityTest {

    /**
     * Each call adds a new account with a unique address built from System.nanoTime(), because the
     * backend state is shared with other tests. The app's login info is then pointed at that
     * account, with the requested coin balance.
     */
    private BackendState.Account signIn(BackendServer server, long coins) {
        BackendState.Account account = server.state().addAccount("shopper" + System.nanoTime() + "@example.com");
        account.sex = 1;
        account.coins = coins;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** The "me" page's entry route "mall" (uri_param: the tab), followed by the home screen, opens the shop. */
    private ShopActivity openShop(String tab) throws Exception {
        // Routing takes two hops that Robolectric does not follow itself. The first home screen
        // starts a routed home intent, and a second home built from that intent then starts the
        // shop. Each started intent is read back and turned into a real activity by hand.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        PageRouter.jump(new WeakReference<Activity>(home), "mall", tab);
        Intent routed = shadowOf(home).getNextStartedActivity();
        HomeActivity router = Robolectric.buildActivity(HomeActivity.class, routed).setup().get();
        Intent shopIntent = shadowOf(router).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shopIntent.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent).setup().get();
        settle(shop);
        return shop;
    }

    /**
     * Same three-round run and 320x470 layout as in the owned-goods test, so the shop's pager and
     * lists bind their rows.
     */
    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            AppHost.run(Duration.ofMillis(500));
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
        }
    }

    /** The row of the page shown whose title is name. */
    private static View row(Activity activity, int pagerId, String name) {
        ViewPager pager = activity.findViewById(pagerId);
        for (int p = 0; p < pager.getChildCount(); p++) {
            RecyclerView list = pager.getChildAt(p).findViewById(R.id.shop_child_list);
            if (list == null || pager.getChildAt(p).getLeft() != pager.getScrollX()) {
                continue;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = row.findViewById(R.id.shop_item_title);
                if (title != null && name.contentEquals(title.getText()) && row.isShown()) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.shop_item_status)).getText().toString();
    }

    @Test
    public void buysACarWithCoinsAndPutsItInUse() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, 500);

        ShopActivity shop = openShop("1");
        RecyclerView titles = shop.findViewById(R.id.shop_title_list);
        // The backend's default shop offers two tabs; tab "1" opens on the one that holds the
        // Roadster.
        assertEquals(2, titles.getAdapter().getItemCount());
        View roadster = row(shop, R.id.shop_view_pager, "Roadster");
        assertEquals("Buy", status(roadster));

        // Buying takes 500 - 200 = 300 coins from the account, so the Roadster's price is 300.
        roadster.findViewById(R.id.shop_item_status).performClick();
        settle(shop);
        assertEquals(200, account.coins);
        // The row is looked up again after settling because the list may rebind its rows once the
        // purchase refreshes it.
        roadster = row(shop, R.id.shop_view_pager, "Roadster");
        assertEquals("Use", status(roadster));

        roadster.findViewById(R.id.shop_item_status).performClick();
        settle(shop);
        assertEquals("In use", status(row(shop, R.id.shop_view_pager, "Roadster")));
        // The backend records the purchase under the account's uid and item id 101, the Roadster,
        // and the second tap sets that entry's in-use flag.
        assertEquals(true, server.state().shop.owned.get(account.uid).get(101).inUse);
    }

    @Test
    public void tooFewCoinsAreRefused() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, 100);

        ShopActivity shop = openShop("1");
        View roadster = row(shop, R.id.shop_view_pager, "Roadster");
        roadster.findViewById(R.id.shop_item_status).performClick();
        settle(shop);

        // 100 coins is below the 300 the first test shows being spent, so the purchase is refused:
        // no coins are taken and the row still offers to buy.
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(100, account.coins);
        assertEquals("Buy", status(row(shop, R.id.shop_view_pager, "Roadster")));
    }

    @Test
    public void aShopWithNoTabsOpensAndComesBackWithoutCrashing() throws Exception {
        BackendServer server = AppHost.startBackend();
        signIn(server, 500);
        // The backend's tab list is copied and then cleared, and the finally block puts the copied
        // tabs back, so later tests in the same process still see the full shop.
        java.util.List<backend.ShopEndpoints.Kind> kinds = new java.util.ArrayList<>(server.state().shop.kinds);
        server.state().shop.kinds.clear();
        try {
            ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup();
            settle(controller.get());
            assertEquals(0, ((ViewPager) controller.get().findViewById(R.id.shop_view_pager)).getAdapter().getCount());

            // Pausing and resuming reruns the screen's resume path with zero tabs; the screen must
            // not finish or throw.
            controller.pause().resume();
            settle(controller.get());
            assertEquals(false, controller.get().isFinishing());
        } finally {
            server.state().shop.kinds.addAll(kinds);
        }
    }
}
