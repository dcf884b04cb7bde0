/*
 * Checks the country rooms screen and its two country pickers. Three rooms are placed in BR, US
 * and EG, and the home screen is opened on the live tab through the launcher's intent. Tapping the
 * country strip starts LiveCountryActivity, and the test builds that screen from the started
 * intent. It then switches country first through the top strip and then through the regional
 * popup. After each switch it checks the title and the room titles. Live rooms are cleared before
 * and after each test, so only these three rooms decide the lists and the strip's length.
 */
package com.rentavan.melo.component.vlive.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rooms of one country, opened from the live tab's country strip, and its country pickers. */
@RunWith(AppTestRunner.class)
public class LiveCountryActivityTest {

    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        synchronized (server.state()) {
            // Empties the room list so that rooms left by other tests do not add countries or list
            // entries.
            server.state().liveRooms.clear();
        }
        BackendState.Account account = server.state().addAccount("country" + System.nanoTime() + "@example.com");
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
    }

    @After
    public void endRooms() {
        synchronized (server.state()) {
            server.state().liveRooms.clear();
        }
    }

    @Test
    public void aCountryOfTheLiveTabListsItsRoomsAndThePickersSwitchCountry() throws Exception {
        server.state().addRoom("Ana", "Morning songs", "BR", "pt", "music");
        server.state().addRoom("Ben", "Chess talk", "US", "en", "chat");
        server.state().addRoom("Cleo", "Night radio", "EG", "ar", "music");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView strip = home.findViewById(R.id.live_explore_country_list);
        layout(strip);
        // Here the strip's child at position 2 is the one that opens BR.
        strip.getChildAt(2).performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveCountryActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is built from the intent the home screen started, so it receives the same
        // extras a real launch would.
        ActivityController<LiveCountryActivity> controller = Robolectric.buildActivity(LiveCountryActivity.class, opened).setup();
        LiveCountryActivity screen = controller.get();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("BR", title(screen));
        assertEquals(List.of("Morning songs"), rooms(screen));

        // The top strip: the live countries, the one shown marked.
        RecyclerView top = screen.findViewById(R.id.live_country_sel_list);
        layout(top);
        // One entry for each country that has a live room, three in all. The BR entry is marked
        // and the US entry at position 1 is not.
        assertEquals(3, top.getChildCount());
        assertEquals(View.VISIBLE, top.getChildAt(2).findViewById(R.id.live_country_sel_top_indicator).getVisibility());
        assertEquals(View.INVISIBLE, top.getChildAt(1).findViewById(R.id.live_country_sel_top_indicator).getVisibility());
        // Pressing the US entry reloads the list. The two seconds give the new request time to
        // answer.
        top.getChildAt(1).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("US", title(screen));
        assertEquals(List.of("Chess talk"), rooms(screen));

        // More: the countries by region, the shown one checked; EG is under "Middle East".
        screen.findViewById(R.id.live_country_sel_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView groups = popup.getContentView().findViewById(R.id.country_menu_list);
        layout(groups);
        // The popup groups countries by region, with Middle East first and Americas second in this
        // data.
        assertEquals("Middle East", ((TextView) groups.getChildAt(0).findViewById(R.id.extend_country_country_name)).getText().toString());
        assertEquals("Americas", ((TextView) groups.getChildAt(1).findViewById(R.id.extend_country_country_name)).getText().toString());
        RecyclerView americas = groups.getChildAt(1).findViewById(R.id.extend_country_child_country_rec);
        // The check mark sits on the first country under Americas while US is shown.
        assertEquals(View.VISIBLE, americas.getChildAt(0).findViewById(R.id.extend_country_child_check).getVisibility());
        RecyclerView middleEast = groups.getChildAt(0).findViewById(R.id.extend_country_child_country_rec);
        // The first country under Middle East is EG. Picking it closes the popup and loads that
        // country.
        middleEast.getChildAt(0).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertTrue(!popup.isShowing());
        assertEquals("EG", title(screen));
        assertEquals(List.of("Night radio"), rooms(screen));
        // The screen is taken through its full teardown so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    private static String title(LiveCountryActivity screen) {
        // The title bar shows the country code of the list on screen.
        return ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString();
    }

    /**
     * Forces a 320 by 2000 pixel measure and layout, so a RecyclerView creates child views that
     * can be clicked and read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
    }

    /**
     * Lays the list out first and then collects each child's room title. Only laid-out children
     * are counted, which is enough for the one room each country has here.
     */
    private static List<String> rooms(LiveCountryActivity screen) {
        RecyclerView list = screen.findViewById(R.id.live_list);
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.live_cfg_room_title)).getText().toString());
        }
        return titles;
    }
}
