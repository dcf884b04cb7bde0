package com.rentavan.melo.thirds.pay.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.other.menu.HomeMenu;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.my.activity.AllDetailActivity;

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
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        home.findViewById(R.id.my_wallet_layout).performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), opened.getComponent().getClassName());
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("120", ((TextView) wallet.findViewById(R.id.coin_text)).getText().toString());
        assertEquals("7", ((TextView) wallet.findViewById(R.id.gold_text)).getText().toString());
        assertEquals("35", ((TextView) wallet.findViewById(R.id.bean_text)).getText().toString());
        assertEquals("Coins", ((TextView) wallet.findViewById(R.id.coin_title_text)).getText().toString());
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

        wallet.findViewById(R.id.detail_view).performClick();
        Intent opened = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AllDetailActivity.class.getName(), opened.getComponent().getClassName());
        AllDetailActivity details = Robolectric.buildActivity(AllDetailActivity.class, opened).setup().get();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Details", ((TextView) details.findViewById(R.id.top_title)).getText().toString());
        View empty = details.findViewById(R.id.detail_empty);
        assertTrue(empty != null && empty.getVisibility() == View.VISIBLE);
        assertEquals("No records yet", ((TextView) empty).getText().toString());
    }
}
