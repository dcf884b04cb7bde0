package com.rentavan.melo.component.home.activity;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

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
import static org.junit.Assert.assertNotNull;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensWithItsTabsForASignedInUser() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("home@example.com");
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(org.robolectric.RuntimeEnvironment.getApplication())
                        .putExtra(LoginConstants.EXTRA_URI_TYPE, "live")
                        .putExtra(LoginConstants.EXTRA_URI_PARAM, "42")).setup().get();
        AppHost.run(Duration.ofSeconds(1));

        ViewPager2 pager = home.findViewById(R.id.home_pager);
        LinearLayout tabBar = home.findViewById(R.id.home_tab_bar);
        assertNotNull(pager.getAdapter());
        // One bottom tab per page that is in the build (the live, find, messages and me pages so far).
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(4, tabBar.getChildCount());
        assertEquals("live", home.uriType);
        assertEquals("42", home.uriParam);
        assertFalse(home.isFinishing());
    }
}
