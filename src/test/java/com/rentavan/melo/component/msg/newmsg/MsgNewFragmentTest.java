/*
 * Tests the home screen's messages tab and provides the helpers the other message tests share.
 * signIn fills the UserLoginInfo singleton, logs in to the IM with the account's IM token and runs
 * the host so the login finishes. rowOf lays a RecyclerView out at full height and finds a row by
 * its nickname text, and latestPopupView reaches the PopupWindow shown last. The tests cover
 * unread counts, deleting by long press, search by name, the fallback to the uid when the backend
 * refuses the profile lookup, and that the start-up IM login succeeds only with the token the
 * backend issued.
 */
package com.rentavan.melo.component.msg.newmsg;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.netease.nim.uikit.NimSDKOptionConfig;
import com.netease.nimlib.local.LocalIMServer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.im.config.preference.AccountStore;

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
import static org.junit.Assert.assertNull;

@RunWith(AppTestRunner.class)
public class MsgNewFragmentTest {

    /** Signs account in, on the server and in the IM, as a finished login leaves it. */
    public static void signIn(BackendState.Account account) throws InterruptedException {
        // The backend token and the IM token are separate: the first goes to UserLoginInfo, the
        // second into the IM LoginInfo below.
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
        // The IM account is the uid as a string, the same form the tests pass to
        // LocalIMServer.sendText.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(account.uid), account.imToken));
        // Login is asynchronous; 300 ms of host time lets it finish before the caller sends
        // messages or opens a screen.
        AppHost.run(Duration.ofMillis(300));
    }

    /** The row of the recent list whose name reads name, laid out in full. */
    public static View rowOf(RecyclerView list, String name) {
        // Measuring at 10000 pixels makes the RecyclerView bind every row, so a row past the first
        // screen is still found; an empty name still lays the list out, which CupidActivityTest
        // relies on.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nickname = list.getChildAt(i).findViewById(R.id.home_msg_item_nickname);
            // Rows without a nickname view are skipped; when nothing matches the method returns
            // null, which tests use to assert that a row is absent.
            if (nickname != null && name.equals(nickname.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aSecondAccountsMessagesShowInTheMessagesTabWithTheirUnreadCount() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("msg-me@example.com");
        BackendState.Account ola = server.state().addAccount("msg-ola@example.com");
        ola.nickname = "Ola";
        signIn(me);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        // The tab is opened before the messages arrive, so the row must appear through a live
        // update rather than the first load.
        AppHost.run(Duration.ofSeconds(1));

        LocalIMServer.sendText(String.valueOf(ola.uid), String.valueOf(me.uid), "Hi there");
        LocalIMServer.sendText(String.valueOf(ola.uid), String.valueOf(me.uid), "Are you free tonight?");
        // Two messages from one sender fold into one conversation: the row shows the second text
        // and an unread count of 2.
        AppHost.run(Duration.ofSeconds(2));

        // The row names the sender as the server knows her, shows her latest message and two unread.
        View row = rowOf(home.findViewById(R.id.msg_recent_recycler), "Ola");
        assertNotNull(row);
        assertEquals("Are you free tonight?",
                ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString());
        TextView unread = row.findViewById(R.id.home_msg_item_unread_number_tip);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());
    }

    @Test
    public void aLongPressDeletesTheConversationFromTheList() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("msg-del-me@example.com");
        BackendState.Account kai = server.state().addAccount("msg-kai@example.com");
        kai.nickname = "Kai";
        signIn(me);
        // Sent before the home screen opens, so the row comes from the first load.
        LocalIMServer.sendText(String.valueOf(kai.uid), String.valueOf(me.uid), "Hello?");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView list = home.findViewById(R.id.msg_recent_recycler);
        View row = rowOf(list, "Kai");
        assertNotNull(row);

        // The long press opens a PopupWindow; latestPopupView fetches its content so the delete
        // item can be clicked.
        row.performLongClick();
        // The conversation's menu offers deleting it.
        latestPopupView().findViewById(R.id.contact_menu_delete).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // rowOf lays the same list out again, so this sees the adapter after the deletion.
        assertNull(rowOf(list, "Kai"));
    }

    /** The content of the pop-up window showing last. */
    static View latestPopupView() {
        // Reads the window that Robolectric recorded as shown most recently for the application.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void searchFindsAConversationByTheUsersName() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("msg-search-me@example.com");
        BackendState.Account lia = server.state().addAccount("msg-lia@example.com");
        lia.nickname = "Lia";
        BackendState.Account max = server.state().addAccount("msg-max@example.com");
        max.nickname = "Max";
        signIn(me);
        LocalIMServer.sendText(String.valueOf(lia.uid), String.valueOf(me.uid), "Hey");
        LocalIMServer.sendText(String.valueOf(max.uid), String.valueOf(me.uid), "Yo");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(2));
        android.widget.EditText search = home.findViewById(R.id.msg_search_edit);
        search.requestFocus();
        // The lower-case query li matches Lia but not Max; 500 ms of host time lets the search
        // finish.
        search.setText("li");
        AppHost.run(Duration.ofMillis(500));

        // Only Lia's conversation matches (case does not matter).
        assertEquals(View.VISIBLE, home.findViewById(R.id.msg_search_result_layout).getVisibility());
        RecyclerView results = home.findViewById(R.id.msg_search_recycler);
        // Laid out as in rowOf, but result rows use a different nickname id, so rowOf cannot be
        // reused here.
        results.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 320, 10000);
        assertEquals(1, results.getChildCount());
        assertEquals("Lia", ((TextView) results.getChildAt(0).findViewById(R.id.item_home_msg_search_nickname)).getText().toString());
    }

    @Test
    public void whenTheServerRefusesTheLookupTheRowShowsTheAccount() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("msg-refused-me@example.com");
        BackendState.Account noa = server.state().addAccount("msg-noa@example.com");
        noa.nickname = "Noa";
        signIn(me);
        // A token the server no longer knows: it refuses to say who Noa is.
        UserLoginInfo.getInstance().setToken("expired-token");
        LocalIMServer.sendText(String.valueOf(noa.uid), String.valueOf(me.uid), "Ping");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(2));

        RecyclerView list = home.findViewById(R.id.msg_recent_recycler);
        assertNull(rowOf(list, "Noa"));
        // With the lookup refused, the row's name falls back to the sender's uid as text.
        View row = rowOf(list, String.valueOf(noa.uid));
        assertNotNull(row);
        assertEquals("Ping", ((TextView) row.findViewById(R.id.home_msg_item_content1)).getText().toString());
    }

    @Test
    public void theStartUpAutoLoginTakesOnlyTheImTokenTheServerIssued() throws Exception {
        // No signIn here: the IM is started through NIMClient.init with the stored credentials.
        BackendState.Account me = AppHost.startBackend().state().addAccount("msg-restart-me@example.com");
        // A start with a stored account, as LoveClubApplication starts the IM with what AccountStore kept.
        AccountStore.setAccount(String.valueOf(me.uid));
        // An IM token the backend never issued; the local IM must refuse it and stay UNLOGIN.
        AccountStore.setToken("forged-token");
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo(AccountStore.getAccount(), AccountStore.getToken()),
                NimSDKOptionConfig.getSDKOptions(RuntimeEnvironment.getApplication()));
        AppHost.run(Duration.ofMillis(300));
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());

        // Same stored account, now with the issued IM token and a second init; the status becomes
        // LOGINED, showing that the earlier refusal came from the token alone.
        AccountStore.setToken(me.imToken);
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo(AccountStore.getAccount(), AccountStore.getToken()),
                NimSDKOptionConfig.getSDKOptions(RuntimeEnvironment.getApplication()));
        AppHost.run(Duration.ofMillis(300));
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
    }
}
