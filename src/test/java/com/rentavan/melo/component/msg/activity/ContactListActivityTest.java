/*
 * Checks the follow, fans and close-friends lists opened from the me tab. tap() signs in as the
 * given account, opens HomeActivity on the me tab, clicks an entry and builds ContactListActivity
 * from the intent that click started. The tests then read the title and the first row's nickname.
 * Relations are set straight on the backend accounts' following sets, and a close friend is
 * expected where each follows the other. The last test fails one load-more request and checks that
 * the loaded rows stay and the next load-more fetches the missing page.
 */
package com.rentavan.melo.component.msg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.other.menu.HomeMenu;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

/** The me tab's follow, fans and close-friends entries open the list of those users. */
@RunWith(AppTestRunner.class)
public class ContactListActivityTest {

    private static BackendState.Account user(BackendServer server, String email, String nickname) {
        BackendState.Account account = server.state().addAccount(email);
        account.nickname = nickname;
        // Every account made here gets sex 2; a test that needs another value changes it
        // afterwards.
        account.sex = 2;
        return account;
    }

    /** Signs in as a new account, taps the me tab's entry and opens the screen it asks for. */
    private static ContactListActivity tap(BackendState.Account me, int entry) throws Exception {
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // One second after switching to the me tab lets it load before its entry is clicked.
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        home.findViewById(entry).performClick();
        // The clicked entry must have started an activity; its intent decides which list the
        // screen shows.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        return list;
    }

    private static String text(ContactListActivity list, int id) {
        // findViewById returns the first matching view, so for a list this reads the first row.
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void followsAndFansShowTheirUsersAndNoCloseFriendShowsTheEmptyView() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = user(server, "contacts-me@example.com", "Oren");
        me.sex = 1;
        BackendState.Account followed = user(server, "contacts-followed@example.com", "Quinn");
        BackendState.Account fan = user(server, "contacts-fan@example.com", "Talia");
        me.following.add(followed.uid);
        fan.following.add(me.uid);

        ContactListActivity follows = tap(me, R.id.my_follow_layout);
        assertEquals("Following", text(follows, R.id.contact_list_title));
        assertEquals("Quinn", text(follows, R.id.follow_and_fans_item_nickname));

        ContactListActivity fans = tap(me, R.id.my_fans_layout);
        assertEquals("Fans", text(fans, R.id.contact_list_title));
        assertEquals("Talia", text(fans, R.id.follow_and_fans_item_nickname));

        // Neither follows me back where I follow them, so there is no close friend.
        ContactListActivity close = tap(me, R.id.my_close_friend_layout);
        assertEquals(View.VISIBLE, close.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("Nothing here yet", text(close, R.id.empty_text));
    }

    @Test
    public void followingAFanBackMakesTheFanACloseFriend() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = user(server, "contacts-back@example.com", "Oren");
        BackendState.Account fan = user(server, "contacts-fan2@example.com", "Wren");
        fan.following.add(me.uid);

        ContactListActivity fans = tap(me, R.id.my_fans_layout);
        // The state button on the fan's row follows that fan back.
        fans.findViewById(R.id.follow_and_fans_item_state).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(true, me.following.contains(fan.uid));

        ContactListActivity close = tap(me, R.id.my_close_friend_layout);
        assertEquals("Close friends", text(close, R.id.contact_list_title));
        assertEquals("Wren", text(close, R.id.close_friend_list_item_nickname));
    }

    @Test
    public void aLoadMoreThatFailsKeepsTheRowsAndTheNextLoadMoreBringsThatPage() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = user(server, "contacts-many@example.com", "Oren");
        // 25 followed accounts exceed one page: the first load shows 20, leaving 5 for the next
        // page.
        for (int i = 0; i < 25; i++) {
            me.following.add(user(server, "contacts-many-" + i + "@example.com", "Pal " + i).uid);
        }
        ContactListActivity follows = tap(me, R.id.my_follow_layout);
        RecyclerView list = follows.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = follows.findViewById(R.id.smart_refresh_layout);
        assertEquals(20, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // The real handler is saved so the finally block restores it even if an assertion fails.
        BackendServer.Endpoint followList = server.endpoint("/live/fans/follow_list");
        server.on("/live/fans/follow_list", params -> {
            // Throwing in the handler makes this load-more request fail.
            throw new IllegalStateException("the server is down");
        });
        try {
            // autoLoadMore returns true only when it starts a load.
            assertTrue(refresh.autoLoadMore());
            AppHost.run(Duration.ofSeconds(2));
        } finally {
            server.on("/live/fans/follow_list", followList);
        }
        // After the failure the list stays visible with its 20 rows.
        assertEquals(View.VISIBLE, list.getVisibility());

        assertTrue(refresh.autoLoadMore());
        AppHost.run(Duration.ofSeconds(2));
        // 20 plus 5 gives 25: the page that failed is requested again, not skipped.
        assertEquals(25, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
