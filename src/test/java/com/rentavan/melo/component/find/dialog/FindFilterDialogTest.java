/*
 * Robolectric tests of the find tab's filter dialog against a test backend, plus the helpers that
 * the other find tests import statically. openFindTab signs an account into UserLoginInfo, builds
 * HomeActivity, selects the find tab and runs the host for two seconds, while other seeds the
 * backend with accounts that have a nickname, an age and an area. choose opens the dialog, taps
 * one area row and one age row, and confirms. names lays the list out itself, but callers of row
 * must call layout first, because only bound rows are searched. The chosen filter outlives the
 * page, so both tests clear the language selection before opening the tab and end with choose(...,
 * "All", "All").
 */
package com.rentavan.melo.component.find.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import filter.LanguageFilterStore;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class FindFilterDialogTest {

    /** Lays a view tree out at 320 wide so that its lists bind their rows. */
    public static void layout(View root) {
        // Both specs are EXACTLY, so the view takes 320 by 4000 whatever its layout params ask,
        // and the tall height lets a RecyclerView bind every row that fits in 4000 pixels, not
        // just a first screenful.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 4000);
    }

    /** The row of a list whose text (under textId) is the one given. */
    public static View row(RecyclerView list, int textId, String text) {
        // Only attached children are searched, so a row that has not been laid out is never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            // contentEquals compares the characters of any CharSequence, so styled text still
            // matches, and rows without that text view are skipped.
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test here instead of returning null, so callers can chain
        // findViewById on the result.
        throw new AssertionError("no row " + text);
    }

    /** The nicknames the find list shows, in order. */
    public static List<String> names(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.find_list);
        // Laid out first so that rows which arrived since the last pass are bound before they are
        // read.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_find2_nickname)).getText().toString());
        }
        return names;
    }

    /**
     * The area goes into the account's settings location, which the dialog's area rows filter on,
     * and the age is what the age ranges test.
     */
    public static BackendState.Account other(BackendServer server, String email, String name, String area, int age) {
        BackendState.Account a = server.state().addAccount(email);
        a.nickname = name;
        a.age = age;
        server.state().settingsOf(a).location = area;
        return a;
    }

    public static HomeActivity openFindTab(BackendServer server, BackendState.Account me) throws Exception {
        // The login singleton is filled before the activity is built, so the page starts signed in
        // as the given account, with that account's sex.
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_MTACH_PLANET);
        // Two seconds of host time let the tab's first list request reach the backend and its
        // reply bind.
        AppHost.run(Duration.ofSeconds(2));
        return home;
    }

    @Test
    public void choosingAnAreaAndAnAgeNarrowsTheFindList() throws Exception {
        BackendServer server = AppHost.startBackend();
        // Clears any language choice an earlier test left, so only this test's area and age narrow
        // the list.
        LanguageFilterStore.INSTANCE.saveSelection(null);
        BackendState.Account me = server.state().addAccount("filter-me@example.com");
        me.sex = 2;
        other(server, "filter-ana@example.com", "Ana", "PH", 22);
        other(server, "filter-ben@example.com", "Ben", "VN", 23);
        other(server, "filter-cid@example.com", "Cid", "PH", 40);
        HomeActivity home = openFindTab(server, me);
        // containsAll rather than equality, because the backend may still hold accounts from
        // earlier tests.
        assertTrue(names(home).containsAll(List.of("Ana", "Ben", "Cid")));

        // With area PH and ages 18-25, the VN account drops out on area and the 40-year-old in PH
        // drops out on age, which leaves only the 22-year-old.
        FindFilterDialog dialog = choose(home, "PH", "18-25");

        assertEquals(List.of("Ana"), names(home));
        // Confirming closes the dialog by itself.
        assertTrue(!dialog.isShowing());
        // Resets both filters to All so the saved choice does not narrow the find list in later
        // tests.
        choose(home, "All", "All");
    }

    /** Forgets the last tap that ClickListenerWrapper (the app's double-tap guard) remembers. */
    public static void forgetLastTap() throws Exception {
        // Reflection reaches the static field of the tap guard, which keeps its value across
        // activities and tests; setAccessible lets the test write it whatever its access.
        java.lang.reflect.Field last = click.ClickListenerWrapper.class.getDeclaredField("lastClickAt");
        last.setAccessible(true);
        // A large negative time puts the last tap so far back that, under the guard's 500 ms rule,
        // the next tap is accepted.
        last.setLong(null, -1_000_000L);
    }

    /** Opens the filter from the find tab, taps the area and the age, and confirms. */
    public static FindFilterDialog choose(HomeActivity home, String area, String age) throws Exception {
        home.findViewById(R.id.find_filter).performClick();
        // Half a second of host time lets the dialog open and load its rows before it is looked
        // up.
        AppHost.run(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FindFilterDialog);
        // The decor view is laid out so both lists bind their rows; area and age rows share the
        // text id tv_sex, which is what row matches on.
        layout(dialog.getWindow().getDecorView());
        row(dialog.findViewById(R.id.rv_area), R.id.tv_sex, area).performClick();
        row(dialog.findViewById(R.id.rv_age), R.id.tv_sex, age).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        // Two seconds let the filtered list request finish before callers read the names.
        AppHost.run(Duration.ofSeconds(2));
        return (FindFilterDialog) dialog;
    }

    @Test
    public void theChosenFilterStaysWhenTheFindTabOpensAgain() throws Exception {
        BackendServer server = AppHost.startBackend();
        LanguageFilterStore.INSTANCE.saveSelection(null);
        BackendState.Account me = server.state().addAccount("refilter-me@example.com");
        me.sex = 2;
        other(server, "refilter-dan@example.com", "Dan", "TH", 30);
        other(server, "refilter-eli@example.com", "Eli", "MY", 30);
        choose(openFindTab(server, me), "TH", "All");

        // A new HomeActivity still shows only the TH account, so the chosen area is kept outside
        // the activity that chose it.
        HomeActivity again = openFindTab(server, me);
        assertEquals(List.of("Dan"), names(again));
        again.findViewById(R.id.find_filter).performClick();
        AppHost.run(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        TextView th = row(dialog.findViewById(R.id.rv_area), R.id.tv_sex, "TH").findViewById(R.id.tv_sex);
        // When the dialog opens again, the kept area's row has white text.
        assertEquals(android.graphics.Color.WHITE, th.getCurrentTextColor());
        // Closed without confirming, so the choose call below opens a new dialog and resets both
        // filters.
        dialog.dismiss();
        choose(again, "All", "All");
    }
}
