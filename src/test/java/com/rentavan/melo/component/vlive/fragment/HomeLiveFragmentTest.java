/*
 * Drives the live tab of the home screen against a local test backend, signed in as a host. Each
 * test signs a fresh account in through the shared login singleton and the IM client, then builds
 * the home screen from the launcher's intent. The first test follows the start-live click through
 * a routing HomeActivity into the live room, then back to a refreshed list. The second makes the
 * server refuse the start, and the third taps the search and ranking buttons. Robolectric starts
 * no activity by itself, so each started intent is taken from the shadow queue and built by hand.
 * Teardown removes this account's room from the shared backend state.
 */
package com.rentavan.melo.component.vlive.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going live from the home screen's live tab. */
@RunWith(AppTestRunner.class)
public class HomeLiveFragmentTest {

    private BackendServer server;
    private BackendState.Account account;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        // The nano-time suffix gives each test its own account, so uids, tokens and room lookups
        // by uid do not clash with other tests using the same backend.
        account = server.state().addAccount("golive" + System.nanoTime() + "@example.com");
        account.nickname = "Host Gia" + account.uid;
        // The same sex value is set on the server account and in the local login info, so both
        // sides agree on the user.
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        // Logs the IM client in with the uid as a string and the account's IM token.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(account.uid), account.imToken));
        // Grants camera and microphone up front so starting a live stream is not held up by a
        // runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void endRoom() {
        // Removes only this account's room, under the state's lock, so a room opened here does not
        // show in later tests' lists.
        synchronized (server.state()) {
            server.state().liveRooms.removeIf(room -> room.uid == account.uid);
        }
        // The login singleton is static: clearing its flag keeps later test classes from starting
        // signed in.
        UserLoginInfo.getInstance().setLogin(false);
    }

    /** Go live: the user's own room opens with the user as its host, and the refreshed list shows it. */
    @Test
    public void goingLiveOpensTheOwnRoomAsHostAndTheListShowsIt() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.start_live_layout).performClick();
        // Runs the app host for a second so the start request and its callbacks finish before the
        // started intent is read.
        AppHost.run(Duration.ofSeconds(1));

        // The room opens through the home screen's routing.
        HomeActivity router = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent opened = shadowOf(router).getNextStartedActivity();
        assertEquals(LiveOnActivity.class.getName(), opened.getComponent().getClassName());
        // setup() takes the room through create, start and resume; the two seconds after let its
        // requests fill in the host name and status.
        ActivityController<LiveOnActivity> room = Robolectric.buildActivity(LiveOnActivity.class, opened).setup();
        AppHost.run(Duration.ofSeconds(2));
        LiveOnActivity live = room.get();
        assertEquals(account.nickname, ((TextView) live.findViewById(R.id.top_master_name)).getText().toString());
        assertEquals("Live", ((TextView) live.findViewById(R.id.live_on_status)).getText().toString());
        // Together with the role check below, this shows the room opened in the host role rather
        // than as a viewer.
        assertTrue(LiveRoomManager.getInstance().isAnchor());
        assertEquals(1, live.getLiveRoomStreamControl().getRole());
        // The room activity is closed and driven through pause, stop and destroy before the home
        // list is checked.
        live.findViewById(R.id.live_on_close).performClick();
        room.pause().stop().destroy();

        // autoRefresh returns true only when a refresh actually starts; false would mean the
        // layout ignored the call.
        assertTrue(((SmartRefreshLayout) home.findViewById(R.id.smart_refresh_layout)).autoRefresh());
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView list = home.findViewById(R.id.live_list);
        // A RecyclerView creates no rows until it is measured and laid out: exactly 320 by 2000
        // pixels leaves room for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        // The newest room comes first, so the room this test just opened is the first row whatever
        // rooms other tests left.
        assertEquals(account.nickname,
                ((TextView) list.getChildAt(0).findViewById(R.id.live_cfg_room_title)).getText().toString());
    }

    /** Signed out elsewhere: the server refuses, its reason shows, and no room opens or is listed. */
    @Test
    public void aRefusedStartOpensNoRoom() throws Exception {
        HomeActivity home = openHome();
        // Clearing the token on the server account only, while the app still holds the old one,
        // makes the server treat the start as coming from a signed-out user.
        account.token = null;
        home.findViewById(R.id.start_live_layout).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // The toast carries the refusal text the server sends.
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        // openHome drained the queue, so any intent here could only have come from the click.
        assertNull(shadowOf(home).getNextStartedActivity());
        synchronized (server.state()) {
            // Read under the state's lock, as the other list accesses in these tests are.
            assertFalse(server.state().liveRooms.stream().anyMatch(r -> r.uid == account.uid));
        }
    }

    /** A finger on the live tab's search, then on its ranking: the user search, then the ranking page, open. */
    @Test
    public void aFingerOpensTheSearchAndTheRankingFromTheirButtons() throws Exception {
        HomeActivity home = openHome();
        // touch sends real down and up events through the window, so hit testing and the button's
        // touch handling run, not only its click listener.
        touch(home, home.findViewById(R.id.top_search));
        assertEquals(com.rentavan.melo.component.find.activity.SearchUserActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        touch(home, home.findViewById(R.id.home_top_ranking));
        Intent ranking = shadowOf(home).getNextStartedActivity();
        assertEquals("com.rentavan.melo.component.web.activity.H5WebViewActivity", ranking.getComponent().getClassName());
        // The ranking page is a web page: the intent must carry the ranking URL, built by the same
        // ApiUrls helper, under the EXTRA_URL key.
        assertEquals(api.ApiUrls.getUrl("/h5/ranking"), ranking.getStringExtra(params.ApiParams.EXTRA_URL));
    }

    /** A finger's tap at the middle of view, through its screen's window. */
    public static void touch(android.app.Activity page, View view) {
        // A view not yet laid out has zero size, and its centre would land on its top-left corner;
        // the assertion fails early instead.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        // Window coordinates match the decor view the events go to. For example, an 80 by 20 view
        // at (40, 100) is tapped at (80, 110).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Down and up share the down time t, and the up comes 50 ms later: a short tap, not a long
        // press.
        long t = android.os.SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The view posts its click on the up event, so the main looper is idled to run it before
        // the caller checks for a started activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Builds the home screen from the launcher's intent and waits two seconds so its first
     * requests finish.
     */
    private static HomeActivity openHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        // getNextStartedActivity removes the intent it returns, so the empty loop drains
        // everything opening the home screen started. Later checks then see only what the test's
        // own taps start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // What the home screen opened by itself is not what the test looks for.
        }
        return home;
    }
}
