/*
 * Tests the superior-girl page, which lists verification conditions with a status text per row and
 * has a set-price button. A helper creates a verified woman with a face image and the given level,
 * signs her in, opens the page and lays out its list. At level 2 the third row reads Done and the
 * button starts the home screen with a price_setting uri-type extra. At level 1 that row reads Go
 * and the button is disabled.
 */
package com.zenroro.club.sv.my.price;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import constants.LoginConstants;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SuperiorGirlActivityTest {

    /**
     * Level is the only value the tests vary; the face image and the real-person flag are set so
     * that the other conditions hold.
     */
    private SuperiorGirlActivity open(BackendServer server, String email, int level) throws Exception {
        BackendState.Account account = server.state().addAccount(email);
        account.sex = 2;
        account.level = level;
        account.appface = "face.jpg";
        server.state().profile.profileOf(account).realPersonVerified = true;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        SuperiorGirlActivity page = Robolectric.buildActivity(SuperiorGirlActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        // Lays the list out at 320x470 so that result() can find view holders.
        RecyclerView list = page.findViewById(R.id.rv_verify_info);
        list.measure(320, 470);
        list.layout(0, 0, 320, 470);
        return page;
    }

    /**
     * Reads the status text of the row at the given adapter position; the row must lie inside the
     * laid-out area, or the holder is null.
     */
    private static String result(SuperiorGirlActivity page, int row) {
        RecyclerView list = page.findViewById(R.id.rv_verify_info);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_to_avatar_score)).getText().toString();
    }

    @Test
    public void withEveryConditionMetTheSetPriceButtonFollowsTheServersRoute() throws Exception {
        BackendServer server = AppHost.startBackend();
        SuperiorGirlActivity page = open(server, "superior@example.com", 2);
        assertEquals("Superior girl", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        assertEquals("Done", result(page, 2));

        page.findViewById(R.id.setting_price).performClick();

        Intent route = shadowOf(page).getNextStartedActivity();
        // The button routes through the home screen's intent and names the target in the uri-type
        // extra instead of opening the price screen directly.
        assertEquals(LiveRoomLauncher.getHomeIntent(page).getComponent().getClassName(), route.getComponent().getClassName());
        assertEquals("price_setting", route.getStringExtra(LoginConstants.EXTRA_URI_TYPE));
    }

    @Test
    public void aLevelTooLowLeavesTheSetPriceButtonOff() throws Exception {
        BackendServer server = AppHost.startBackend();
        SuperiorGirlActivity page = open(server, "notyet@example.com", 1);

        assertEquals("Go", result(page, 2));
        assertFalse(page.findViewById(R.id.setting_price).isEnabled());
    }
}
