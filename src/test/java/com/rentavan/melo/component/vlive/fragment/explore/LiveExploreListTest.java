/*
 * Tests the live list on the home screen against the shared backend: paging with load more, the
 * empty view, the region chips, the language popup, and the page limit with and without VIP. Setup
 * saves the app's start data, both the config singleton's private field and its copy in
 * preferences, then clears the backend's rooms and signs in a fresh account. Teardown puts the
 * start data back and resets the backend settings the tests change, since the backend outlives
 * each test. Each test adds rooms, opens the home screen, forces a layout and reads the rows as
 * room titles or tip text.
 */
package com.rentavan.melo.component.vlive.fragment.explore;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.home.dialog.LiveLimitDialog;
import com.rentavan.melo.component.vip.VipSubscriptionActivity2;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.zenroro.club.sv.LoveClubApplication;
import constants.LoginConstants;
import util.PrefsUtils;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live tab of the home screen: paging, the empty view, the filter chips and the page limit. */
@RunWith(AppTestRunner.class)
public class LiveExploreListTest {

    private BackendServer server;
    private BackendState.Account account;
    /** The start data the app held before the test: a fetch here replaces it, and it is put back after. */
    private Object initSync;
    /**
     * The preferences copy of the start data, put back together with the field in restore.
     */
    private String savedInitSync;

    @Before
    public void signIn() throws Exception {
        // The field is private, so it is read by reflection; the limit tests' fetchInitSync
        // replaces it.
        initSync = initSyncField().get(AppConfigManager.getInstance());
        savedInitSync = PrefsUtils.getString(LoveClubApplication.getApplication(), LoginConstants.KEY_INIT_SYNC, "");
        server = AppHost.startBackend();
        synchronized (server.state()) {
            // Rooms left by other tests are cleared so the rows hold only this test's rooms.
            server.state().liveRooms.clear();
        }
        // The nano-time suffix keeps each test's account, and any VIP entry for it, apart from
        // other tests.
        account = server.state().addAccount("lister" + System.nanoTime() + "@example.com");
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
    }

    /** The backend lives on for the other tests of this JVM: its list goes back as it was. */
    @After
    public void restore() throws Exception {
        // The field and the preferences copy are restored together so the app's memory and storage
        // agree again.
        initSyncField().set(AppConfigManager.getInstance(), initSync);
        PrefsUtils.putString(LoveClubApplication.getApplication(), LoginConstants.KEY_INIT_SYNC, savedInitSync);
        synchronized (server.state()) {
            server.state().liveRooms.clear();
            // Page size goes back to 20 after the tests that page with one or two rooms a page.
            server.state().liveListPageSize = 20;
        }
        // The page limit goes back to 0 after the two tests that set it to 1.
        server.state().liveListEndpoints.liveLimitPages = 0;
        // Drops the VIP entry the VIP test adds for this account; for the other tests there is
        // nothing to remove.
        server.state().vip.vipTypes.remove(account.uid);
    }

    @Test
    public void loadMoreAddsTheNextPageAndStopsAtTheEnd() throws Exception {
        // Two rooms a page with three rooms: page one holds the newest two, page two holds the
        // last one, and page three is empty.
        server.state().liveListPageSize = 2;
        server.state().addRoom("Ana", "Morning songs", "BR", "pt", "music");
        server.state().addRoom("Ben", "Chess talk", "US", "en", "chat");
        server.state().addRoom("Cleo", "Night radio", "EG", "ar", "music");
        HomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.live_list);
        assertEquals(List.of("Night radio", "Chess talk"), rows(list));

        SmartRefreshLayout refresh = home.findViewById(R.id.smart_refresh_layout);
        // autoLoadMore returns true only when a load actually starts.
        assertTrue(refresh.autoLoadMore());
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(List.of("Night radio", "Chess talk", "Morning songs"), rows(list));

        // Past the end: the empty page adds nothing, and the list stays.
        assertTrue(refresh.autoLoadMore());
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(List.of("Night radio", "Chess talk", "Morning songs"), rows(list));
    }

    @Test
    public void aRefreshWithNoRoomLiveShowsTheEmptyView() throws Exception {
        BackendState.Room room = server.state().addRoom("Ana", "Morning songs", "BR", "pt", "music");
        HomeActivity home = openHome();
        assertEquals(List.of("Morning songs"), rows(home.findViewById(R.id.live_list)));

        synchronized (server.state()) {
            // Removing the only room under the lock makes the next refresh return an empty page.
            server.state().liveRooms.remove(room);
        }
        assertTrue(((SmartRefreshLayout) home.findViewById(R.id.smart_refresh_layout)).autoRefresh());
        AppHost.run(Duration.ofSeconds(2));

        // An empty refresh hides the list and shows the empty view with its text.
        assertEquals(View.GONE, home.findViewById(R.id.live_list).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.live_no_content).getVisibility());
        assertEquals("No one is live right now", ((TextView) home.findViewById(R.id.live_no_content_text)).getText().toString());
    }

    /** A region chip narrows the list; with few rooms left, the unfiltered list follows under a tip. */
    @Test
    public void aRegionChipNarrowsTheListAndAddsRecommendations() throws Exception {
        server.state().addRoom("Ana", "Morning songs", "BR", "pt", "music");
        server.state().addRoom("Ben", "Chess talk", "US", "en", "chat");
        HomeActivity home = openHome();
        RecyclerView chips = home.findViewById(R.id.liveFilterChipList);
        // The chips show the rooms' regions, US (the newer room) first.
        assertEquals(List.of("US", "BR"), texts(chips));

        // The chips need a layout before they have children to click; child 1 is BR.
        layout(chips);
        chips.getChildAt(1).performClick();
        AppHost.run(Duration.ofSeconds(2));

        // One room matches BR, so its row is followed by the tip row and then the unfiltered list
        // of both rooms, newest first.
        assertEquals(List.of("Morning songs", "Few rooms match your filter. You may also like these:",
                "Chess talk", "Morning songs"), rows(home.findViewById(R.id.live_list)));
        // The chosen region leads the chips, selected.
        assertEquals(List.of("BR", "US"), texts(chips));
        // The chips were rebuilt with BR first, so they are laid out again before the selected
        // state is read.
        layout(chips);
        assertTrue(chips.getChildAt(0).isSelected());
    }

    /** Without VIP, the list stops after the limit's pages: load more shows the limit dialog instead. */
    @Test
    public void pastThePageLimitTheLimitDialogOffersVip() throws Exception {
        // One room a page and a limit of one page: the first page holds Chess talk, and the next
        // page is past the limit.
        server.state().liveListPageSize = 1;
        server.state().liveListEndpoints.liveLimitPages = 1;
        server.state().addRoom("Ana", "Morning songs", "BR", "pt", "music");
        server.state().addRoom("Ben", "Chess talk", "US", "en", "chat");
        // What a sign-in runs: the start data, with the live limit.
        AppConfigManager.getInstance().fetchInitSync();
        // Lets the start-data request finish so the limit is in place before the home screen
        // opens.
        AppHost.run(Duration.ofSeconds(1));
        HomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.live_list);
        SmartRefreshLayout refresh = home.findViewById(R.id.smart_refresh_layout);
        assertEquals(List.of("Chess talk"), rows(list));
        // autoRefresh returns false here, so no refresh starts and the list stays at its first
        // page.
        assertFalse(refresh.autoRefresh());

        assertTrue(refresh.autoLoadMore());
        AppHost.run(Duration.ofSeconds(2));
        // Load more adds no row past the limit.
        assertEquals(List.of("Chess talk"), rows(list));
        // The home screen's pop-up queue may show its own dialogs too: the limit dialog is the one shown here.
        Dialog dialog = null;
        // Keeps the last showing limit dialog from the shown list, skipping the other dialogs the
        // home screen shows.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof LiveLimitDialog && shown.isShowing()) {
                dialog = shown;
            }
        }
        assertTrue(dialog instanceof LiveLimitDialog);
        TextView vip = dialog.findViewById(R.id.dialog_live_limit_bt_left);
        assertEquals("Become VIP", vip.getText().toString());
        // Clears the remembered last tap first, so an earlier tap does not stop the VIP button's
        // click.
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        vip.performClick();
        // The VIP button opens the subscription page, and the dialog closes.
        assertEquals(VipSubscriptionActivity2.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    /** The filter popup: a language narrows the list; its leading "all languages" chip clears it. */
    @Test
    public void theFilterPopupSetsAndClearsALanguage() throws Exception {
        server.state().addRoom("Ana", "Morning songs", "BR", "pt", "music");
        server.state().addRoom("Ben", "Chess talk", "US", "en", "chat");
        HomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.live_list);

        home.findViewById(R.id.liveFilterMore).performClick();
        // popupLanguages reads the latest popup window shown, so it is called after each opening.
        ViewGroup languages = popupLanguages();
        // Child 0 is the "All languages" chip and child 1 is the first language, "en".
        assertEquals("All languages", ((TextView) languages.getChildAt(0)).getText().toString());
        assertEquals("en", ((TextView) languages.getChildAt(1)).getText().toString());
        languages.getChildAt(1).performClick();
        AppHost.run(Duration.ofSeconds(2));
        // Only Chess talk is in English, so the pattern matches the region filter: the match, the
        // tip, then both rooms.
        assertEquals(List.of("Chess talk", "Few rooms match your filter. You may also like these:",
                "Chess talk", "Morning songs"), rows(list));

        home.findViewById(R.id.liveFilterMore).performClick();
        // Opening the popup again shows a new window, so its language group is read afresh.
        languages = popupLanguages();
        // The chosen language is still marked selected in the reopened popup.
        assertTrue(languages.getChildAt(1).isSelected());
        languages.getChildAt(0).performClick();
        AppHost.run(Duration.ofSeconds(2));
        // With the language cleared, the list is the plain newest-first list with no tip.
        assertEquals(List.of("Chess talk", "Morning songs"), rows(list));
    }

    /** A VIP account gets no limit from the server: load more goes past the limit's pages. */
    @Test
    public void aVipAccountPagesPastTheLimit() throws Exception {
        server.state().liveListPageSize = 1;
        server.state().liveListEndpoints.liveLimitPages = 1;
        // Marks this account VIP before the start data is fetched, so that fetch already reflects
        // it.
        server.state().vip.vipTypes.put(account.uid, 1);
        server.state().addRoom("Ana", "Morning songs", "BR", "pt", "music");
        server.state().addRoom("Ben", "Chess talk", "US", "en", "chat");
        AppConfigManager.getInstance().fetchInitSync();
        AppHost.run(Duration.ofSeconds(1));
        HomeActivity home = openHome();
        SmartRefreshLayout refresh = home.findViewById(R.id.smart_refresh_layout);

        assertTrue(refresh.autoLoadMore());
        AppHost.run(Duration.ofSeconds(2));
        // With one room a page, the second page adds Morning songs past the one-page limit.
        assertEquals(List.of("Chess talk", "Morning songs"), rows(home.findViewById(R.id.live_list)));
        // Passes when no dialog was shown at all, or when the latest one is another kind.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof LiveLimitDialog));
    }

    private static ViewGroup popupLanguages() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be showing, or the filter click did not open it.
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.filterLanguageGroup);
    }

    private static java.lang.reflect.Field initSyncField() throws Exception {
        // setAccessible lets the test both read and write the private field.
        java.lang.reflect.Field field = AppConfigManager.class.getDeclaredField("initSyncBean");
        field.setAccessible(true);
        return field;
    }

    private static HomeActivity openHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Two seconds let the list's first requests finish before rows are read.
        AppHost.run(Duration.ofSeconds(2));
        return home;
    }

    private static void layout(RecyclerView list) {
        // Exactly 320 by 2000 pixels, enough height for the few rows these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
    }

    /** The rows of the live grid: a room's title, or the tip's text. */
    private static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.live_cfg_room_title);
            // A tip row has no title view, so its tip text is read instead; this is how the filter
            // tests see where the recommendations begin.
            rows.add((title != null ? title : (TextView) row.findViewById(R.id.live_cfg_tip_text)).getText().toString());
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each chip is itself a TextView, so its text is read directly.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
