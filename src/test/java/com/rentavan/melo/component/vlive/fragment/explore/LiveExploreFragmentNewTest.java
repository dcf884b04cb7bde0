/*
 * Checks that the explore fragment, hosted alone in a plain activity, lists the backend's live
 * rooms newest first, and that a refresh adds a room created after the first load. The room list
 * is cleared, two rooms are added and the fragment's rows are read after a forced layout. Then a
 * third room is added and a refresh is triggered.
 */
package com.rentavan.melo.component.vlive.fragment.explore;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LiveExploreFragmentNewTest {

    @Test
    public void showsTheLiveRoomsAndARefreshShowsANewOne() throws Exception {
        BackendServer server = AppHost.startBackend();
        // Rooms other tests opened outlive them (the backend is one per test run).
        synchronized (server.state()) {
            // Cleared under the state's lock so that only the rooms added below are listed.
            server.state().liveRooms.clear();
        }
        server.state().addRoom("Ana", "Morning songs", "BR", "pt", "music");
        server.state().addRoom("Ben", "Chess talk", "US", "en", "chat");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the host runs its
        // requests.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new LiveExploreFragmentNew()).commitNow();
        AppHost.run(Duration.ofSeconds(2));

        RecyclerView list = activity.findViewById(R.id.live_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Ben's room was added after Ana's and comes first: the list is newest first.
        assertEquals(List.of("Chess talk", "Morning songs"), titles(list));

        server.state().addRoom("Cleo", "Night radio", "EG", "ar", "music");
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.smart_refresh_layout)).autoRefresh());
        AppHost.run(Duration.ofSeconds(2));

        assertEquals(List.of("Night radio", "Chess talk", "Morning songs"), titles(list));
    }

    private static List<String> titles(RecyclerView list) {
        // Measured and laid out at 320 by 2000 pixels so the list creates its rows; only rows that
        // fit are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.live_cfg_room_title)).getText().toString());
        }
        return titles;
    }
}
