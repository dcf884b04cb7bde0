/*
 * Robolectric tests of SearchUserActivity, reached through the home screen's top search icon. The
 * @Before method starts the backend and signs in a new account with sex 1 through UserLoginInfo.
 * openSearch builds HomeActivity from LiveRoomLauncher's home intent and drains the activities it
 * started by itself. It then taps the search icon and builds the search screen from the intent
 * that tap started. The first test adds a live room and keeps it in the room field, so the @After
 * method can remove it from the backend's live rooms; the second test adds no room.
 */
package com.rentavan.melo.component.find.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The user search, opened from the home live tab's search icon. */
@RunWith(AppTestRunner.class)
public class SearchUserActivityTest {

    private BackendServer server;
    /**
     * Null when a test adds no room; endRoom removes whatever is held here.
     */
    private BackendState.Room room;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("searcher" + System.nanoTime() + "@example.com");
        me.sex = 1;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
    }

    @After
    public void endRoom() {
        // Locks the state object while removing the room from liveRooms.
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
    }

    private static SearchUserActivity openSearch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Two seconds let the home screen finish its start-up calls before the drain below.
        AppHost.run(Duration.ofSeconds(2));
        // Drains what home started by itself, so the next started intent is the one from the
        // search tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // What the home screen opened by itself.
        }
        home.findViewById(R.id.top_search).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchUserActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SearchUserActivity.class, opened).setup().get();
    }

    @Test
    public void aSearchListsTheUsersWhoseNameHoldsTheText() throws Exception {
        // System.nanoTime makes the name unique, so only this test's two accounts contain it.
        String name = "Zora" + System.nanoTime();
        BackendState.Account zora = server.state().addAccount("zora" + System.nanoTime() + "@example.com");
        zora.nickname = name + " Quinn";
        BackendState.Account host = server.state().addAccount("zorahost" + System.nanoTime() + "@example.com");
        // The host's nickname holds the text in lower case, so matching it means the search
        // ignores case.
        host.nickname = "dj " + name.toLowerCase();
        // Giving the host a room marks that result as live.
        room = server.state().addRoom(host, "Night set");
        // An account named "Mia" does not contain the text and must not be listed.
        server.state().addAccount("other" + System.nanoTime() + "@example.com").nickname = "Mia";
        SearchUserActivity search = openSearch();

        ((EditText) search.findViewById(R.id.search_user_input)).setText(name);
        search.findViewById(R.id.search_user_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        LinearLayout results = search.findViewById(R.id.search_user_results);
        // Two rows: the text starts Zora's nickname and sits inside the host's. Only the host, who
        // has a live room, shows the live layout.
        assertEquals(2, results.getChildCount());
        assertEquals(zora.nickname, ((TextView) results.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, results.getChildAt(0).findViewById(R.id.live_layout).getVisibility());
        assertEquals(host.nickname, ((TextView) results.getChildAt(1).findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, results.getChildAt(1).findViewById(R.id.live_layout).getVisibility());
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        SearchUserActivity search = openSearch();

        ((EditText) search.findViewById(R.id.search_user_input)).setText("  ");
        search.findViewById(R.id.search_user_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(search.getString(R.string.search_user_input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) search.findViewById(R.id.search_user_results)).getChildCount());
        // The refusal adds no result rows and starts no other screen.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
