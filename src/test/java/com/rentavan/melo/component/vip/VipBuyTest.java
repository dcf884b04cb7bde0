/*
 * Opens the VIP centre for a fresh account, optionally made a VIP on the server first, and taps
 * buy. A non-VIP's tap creates one monthly order, but the store cannot take payment, so the
 * account stays without VIP. An account already holding the plan is refused with the server's
 * message, and no order is made. Orders are filtered by uid so other accounts' orders are not
 * counted.
 */
package com.rentavan.melo.component.vip;

import android.app.Application;
import android.content.Intent;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vip.help.VipJumpHelper;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import backend.PayEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The VIP centre's buy step (postVipBuyData, then the store): billing answers unpaid, so no VIP is granted. */
@RunWith(AppTestRunner.class)
public class VipBuyTest {

    private VipSubscriptionActivity2 openCentre(BackendServer server, int vipType) throws Exception {
        BackendState.Account account = server.state().addAccount("vipbuy" + System.nanoTime() + "@example.com");
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        // Only a positive type is stored, so 0 leaves the account with no VIP entry on the server.
        if (vipType > 0) server.state().vip.vipTypes.put(account.uid, vipType);
        Application app = RuntimeEnvironment.getApplication();
        VipJumpHelper.showVipPage(app, 4);
        // The centre is started from the application, so its intent is read from the application's
        // shadow and used to build it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        VipSubscriptionActivity2 activity = Robolectric.buildActivity(VipSubscriptionActivity2.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return activity;
    }

    private static List<PayEndpoints.VipOrder> ordersOf(BackendServer server, long uid) {
        List<PayEndpoints.VipOrder> orders = new ArrayList<>();
        for (PayEndpoints.VipOrder order : server.state().pay.vipOrders) {
            // Only this account's orders count, since the server's list is shared by every account
            // it holds.
            if (order.uid == uid) orders.add(order);
        }
        return orders;
    }

    @Test
    public void buyingVipMakesTheOrderButTheStoreAnswersUnpaidSoNoVipIsGranted() throws Exception {
        BackendServer server = AppHost.startBackend();
        VipSubscriptionActivity2 centre = openCentre(server, 0);
        long uid = UserLoginInfo.getInstance().getUid();

        centre.findViewById(R.id.vip_buy).performClick();
        AppHost.run(Duration.ofSeconds(1));

        List<PayEndpoints.VipOrder> orders = ordersOf(server, uid);
        assertEquals(1, orders.size());
        // The single order is for the monthly plan's product id.
        assertEquals("melo_vip_month", orders.get(0).productId);
        assertEquals("Google Play billing is not available", ShadowToast.getTextOfLatestToast());
        // A missing entry counts as 0, so this passes only if no VIP type was written for the
        // account.
        assertEquals(0, (int) server.state().vip.vipTypes.getOrDefault(uid, 0));
    }

    @Test
    public void aVipAskingForTheSamePlanIsRefusedWithTheServersMessage() throws Exception {
        BackendServer server = AppHost.startBackend();
        VipSubscriptionActivity2 centre = openCentre(server, 1);
        long uid = UserLoginInfo.getInstance().getUid();

        centre.findViewById(R.id.vip_buy).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("You already have this VIP", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any order is made, so this account has none.
        assertEquals(0, ordersOf(server, uid).size());
    }
}
