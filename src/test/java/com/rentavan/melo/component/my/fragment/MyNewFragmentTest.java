/*
 * Checks that the me tab shows the signed-in user's nickname and uid as served by the test
 * backend. The account is added to the backend state and written into the local login singleton
 * with a matching token and a sex of 2. The home screen is then built from the launcher intent,
 * switched to the user-center tab and given a second of AppHost run time before its views are
 * read.
 */
package com.rentavan.melo.component.my.fragment;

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

@RunWith(AppTestRunner.class)
public class MyNewFragmentTest {

    @Test
    public void showsTheSignedInUsersNicknameAndIdFromTheServer() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("me@example.com");
        account.nickname = "Mia";
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));

        // The home screen hosts the me page as one of its tabs.
        assertEquals("Mia", ((TextView) home.findViewById(R.id.my_nickname)).getText().toString());
        // The uid is shown as its plain decimal string.
        assertEquals(String.valueOf(account.uid), ((TextView) home.findViewById(R.id.my_uid)).getText().toString());
    }
}
