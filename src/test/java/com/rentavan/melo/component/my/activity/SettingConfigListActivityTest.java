/*
 * Opens the settings list screen the way the me tab opens an entry that has second-level entries:
 * with a title and a JSON list of entries. The test then follows two taps. A tap on an entry that
 * has children starts the same screen again, titled by that entry and listing its children. A tap
 * on an entry without children starts the home screen's activity with the entry's route type as an
 * extra.
 */
package com.rentavan.melo.component.my.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.home.HomeMyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import backend.BackendState;
import constants.LoginConstants;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SettingConfigListActivityTest {

    /**
     * Builds an entry with an empty parameter. With no children, the second-level list is set to
     * null rather than an empty list.
     */
    private static HomeMyItem item(String title, String uriType, HomeMyItem... children) {
        HomeMyItem item = new HomeMyItem();
        item.setTitle(title);
        item.setUri_type(uriType);
        item.setUri_param("");
        item.setSecond_parameters(children.length == 0 ? null : Arrays.asList(children));
        return item;
    }

    /** Opened as the me tab opens an entry with second-level entries: its title, the entries as JSON. */
    private static SettingConfigListActivity open(Intent intent) {
        SettingConfigListActivity page = Robolectric.buildActivity(SettingConfigListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 320 by 470, because
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, and tap
        // depends on it.
        list.measure(320, 470);
        list.layout(0, 0, 320, 470);
        return page;
    }

    /**
     * Clicks the row's item view; a position with no laid-out holder would throw.
     */
    private static void tap(SettingConfigListActivity page, int position) {
        ((RecyclerView) page.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aGroupOpensItsOwnListAndAnEntryFollowsItsRoute() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("menu@example.com");
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
        // A group with an empty route and one child whose route is blacklist. The group's tap
        // should open a nested list, and the child's tap should route.
        HomeMyItem privacy = item("Privacy", "", item("Blocked users", "blacklist"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingConfigListActivity.class)
                .putExtra("title", "More settings")
                .putExtra("data", JsonUtils.toJson(Collections.singletonList(privacy)));
        SettingConfigListActivity page = open(intent);
        assertEquals("More settings", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        tap(page, 0);
        Intent group = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingConfigListActivity.class.getName(), group.getComponent().getClassName());
        // The nested screen is built from the captured intent, so its title and entries come only
        // from what the group's tap put into it.
        SettingConfigListActivity child = open(group);
        assertEquals("Privacy", ((TextView) child.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Blocked users", ((TextView) child.findViewById(R.id.setting_entry_title)).getText().toString());

        tap(child, 0);
        Intent route = shadowOf(child).getNextStartedActivity();
        // The leaf's route goes through the activity named by getHomeIntent, and the route type
        // travels in EXTRA_URI_TYPE.
        assertEquals(LiveRoomLauncher.getHomeIntent(child).getComponent().getClassName(), route.getComponent().getClassName());
        assertEquals("blacklist", route.getStringExtra(LoginConstants.EXTRA_URI_TYPE));
    }
}
