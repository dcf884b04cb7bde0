/*
 * Drives the VIP centre end to end against the test backend, from opening the page to claiming the
 * daily reward twice. A fresh account is created on the server and marked VIP type 1 there, and
 * the app's login singleton is signed in as that account. The page is opened through
 * VipJumpHelper, and the daily claim button is pressed twice. Coins are checked on the backend's
 * account object, so each claim is judged by what the server recorded and not by what the screen
 * shows.
 */
package com.rentavan.melo.component.vip;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vip.help.VipJumpHelper;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class VipSubscriptionActivity2Test {

    @Test
    public void aVipClaimsTheDailyRewardOnceADay() throws Exception {
        BackendServer server = AppHost.startBackend();
        // The nanoTime suffix makes the address unique on each run, so no earlier run's account is
        // reused.
        BackendState.Account account = server.state().addAccount("vipcentre" + System.nanoTime() + "@example.com");
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        // Set before the page opens so that the centre's first load already reports VIP type 1.
        server.state().vip.vipTypes.put(account.uid, 1);
        long coinsBefore = account.coins;

        Application app = RuntimeEnvironment.getApplication();
        // showVipPage only starts an intent, which Robolectric records without launching. The test
        // then builds the activity from that intent, and the int source 4 comes back as the string
        // "4".
        VipJumpHelper.showVipPage(app, 4);
        Intent opened = shadowOf(app).getNextStartedActivity();
        VipSubscriptionActivity2 activity = Robolectric.buildActivity(VipSubscriptionActivity2.class, opened).setup().get();
        // Gives the centre's first load one second of main-thread time to answer before anything
        // is read.
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("4", activity.getFromSource());
        assertEquals(app.getString(R.string.vip_center_type, 1),
                ((TextView) activity.findViewById(R.id.vip_center_type)).getText().toString());
        TextView claim = activity.findViewById(R.id.vip_daily_reward_claim);
        assertEquals(app.getString(R.string.vip_daily_reward_claim), claim.getText().toString());

        claim.performClick();
        // The claim, then the centre's reload (two requests in turn).
        AppHost.run(Duration.ofSeconds(3));

        // The reward is shown, the coins are added and the centre now shows it claimed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 50 is the amount the backend adds for one claim, read from the server's own account
        // record.
        assertEquals(coinsBefore + 50, account.coins);
        assertEquals(app.getString(R.string.vip_daily_reward_claimed), claim.getText().toString());

        // A second claim the same day is refused with the server's message.
        claim.performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("You have already claimed today's reward", ShadowToast.getTextOfLatestToast());
        // The coin count is the same as after the first claim, which shows the server refused the
        // second claim and not just the screen.
        assertEquals(coinsBefore + 50, account.coins);
    }
}
