/*
 * Drives the coin recharge flow against a local backend, from the home screen's me tab through to
 * a tap on a package. It seeds two coin packages and a signed-in account holding 1250 coins on the
 * server, and lists matching products in the billing client's one-time service. It then checks the
 * balance row and the package rows on the recharge screen. After the tap, it checks that the
 * server has one order that stays unpaid and that no coins were added.
 */
package com.rentavan.melo.component.newpay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.mt.libpay.billing.AppBillingClient;
import com.mt.libpay.billing.service.onetime.OneTimeService;
import com.mt.libpay.model.ProductDetails;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AppPayDialogActivityTest {

    @Test
    public void listsTheServersPackagesAndATapWithoutGooglePlayAddsNoCoins() throws Exception {
        BackendServer server = AppHost.startBackend();
        // The state is seeded directly before any screen opens, and it is read back at the end to
        // see what the screen did.
        BackendState state = server.state();
        state.addCoinPackage("coins_100", 100, 0, "100 coins");
        state.addCoinPackage("coins_600", 600, 60, "600 coins");
        BackendState.Account account = state.addAccount("payer@example.com");
        // 1250 is the balance both before and after the tap; the balance row shows it with a
        // grouping separator as "1,250".
        account.coins = 1250;
        account.sex = 1;
        // The app takes the signed-in user from the UserLoginInfo singleton, so its requests carry
        // this account's uid and token.
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        // The store lists the same products (it sells them), but can take no payment here.
        OneTimeService store = AppBillingClient.getInstance().getService(OneTimeService.class);
        // The product ids match the server's package ids; the "$0.99" given here is the price text
        // that the first row shows later.
        store.getListedProducts().put("coins_100", new ProductDetails("coins_100", "$0.99", 990000, "USD"));
        store.getListedProducts().put("coins_600", new ProductDetails("coins_600", "$4.99", 4990000, "USD"));

        // The me tab's coin button opens the recharge screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        // Runs the app for a second so the tab switch has settled before the coin button is
        // tapped.
        AppHost.run(Duration.ofSeconds(1));
        home.findViewById(R.id.my_coin_btn).performClick();
        // Robolectric records the start instead of launching the screen, so the recorded intent is
        // used to build the recharge screen with the same extras.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AppPayDialogActivity.class.getName(), opened.getComponent().getClassName());
        AppPayDialogActivity pay = Robolectric.buildActivity(AppPayDialogActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals("1,250", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
        RecyclerView list = pay.findViewById(R.id.recharge_list);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these calls getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        // There are two rows, one for each package seeded on the server, in the order they were
        // added.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("100", ((TextView) first.findViewById(R.id.recharge_item_coin)).getText().toString());
        assertEquals("$0.99", ((TextView) first.findViewById(R.id.recharge_item_price)).getText().toString());

        // A tap orders the package on the server; Google Play then refuses to start the purchase.
        first.performClick();
        AppHost.run(Duration.ofSeconds(3));
        assertEquals("Google Play billing is not available", ShadowToast.getTextOfLatestToast());
        // There is exactly one order, for the tapped package, and it is never marked paid because
        // the store refused to start the purchase.
        assertEquals(1, state.payOrders.size());
        assertEquals("coins_100", state.payOrders.get(0).productId);
        assertFalse(state.payOrders.get(0).paid);
        // Neither the server's coin count nor the balance on the screen has moved from 1250.
        assertEquals(1250, account.coins);
        assertEquals("1,250", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
    }
}
