/*
 * Checks, under Robolectric with a simulated backend, that the default area can be set only once
 * from the settings hub. The settings row opens the area list, a row is picked and confirmed, and
 * then the server holds a non-empty location and the page hands back to settings. A second
 * settings screen's row then starts nothing, and the saved value is unchanged. Sign-in and opening
 * settings reuse the push-settings test's helpers, and each step is followed by a simulated second
 * of the app host so that queued work and backend replies settle.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.settings.activity.PnSettingsActivityTest;
import com.zenroro.club.sv.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UserDefaultAreaActivityTest {

    @Test
    public void theDefaultAreaIsSavedOnceAndThenNoLongerOffered() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = PnSettingsActivityTest.signIn(state);
        SettingsActivity settings = PnSettingsActivityTest.openSettingsFromMeTab();
        // Lets the settings screen finish its start-up requests before its row is tapped.
        AppHost.run(Duration.ofSeconds(1));

        settings.findViewById(R.id.settings_default_area).performClick();
        // Robolectric only records a started activity, so the area page is built from this
        // captured intent to receive its extras.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserDefaultAreaActivity.class.getName(), next.getComponent().getClassName());
        UserDefaultAreaActivity page = Robolectric.buildActivity(UserDefaultAreaActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.activity_areacode_recycler_view);
        // Robolectric does not lay views out by itself; without this fixed 320x470 measure and
        // layout the RecyclerView has no row views to click.
        list.measure(320, 470);
        list.layout(0, 0, 320, 470);
        // The list opens at the area the server proposes; a row in view is picked.
        list.getChildAt(0).performClick();
        page.findViewById(R.id.titlebar_yes_btn).performClick();
        // The choice is confirmed in a dialog before anything is sent; the positive button of the
        // latest dialog accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        AppHost.run(Duration.ofSeconds(1));

        String saved = state.settingsOf(account).location;
        assertTrue(!saved.isEmpty());
        assertTrue(page.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Once set, the settings no longer open the area list.
        SettingsActivity again = PnSettingsActivityTest.openSettingsFromMeTab();
        AppHost.run(Duration.ofSeconds(1));
        again.findViewById(R.id.settings_default_area).performClick();
        // Null means the tap started no activity at all, not merely a different one.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(saved, state.settingsOf(account).location);
    }
}
