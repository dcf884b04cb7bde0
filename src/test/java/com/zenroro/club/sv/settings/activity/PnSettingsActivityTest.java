/*
 * Shared helpers for signing in and for opening the settings screens, used by other settings
 * tests, plus tests of the push-notification switches. signIn creates an account on the backend
 * state and writes it into the app's login singleton. openSettingsFromMeTab opens the home
 * screen's me tab and taps its settings icon, and openFromGeneralSettings goes on from there to
 * general settings and one of its rows. The switch tests identify each row's switch image by the
 * drawable resource it was made from and check what the backend stores under each switch key.
 */
package com.zenroro.club.sv.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.other.menu.HomeMenu;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PnSettingsActivityTest {

    /**
     * Creates a male account with a unique address and signs the app in as it directly, without
     * any login screen or network step.
     */
    public static BackendState.Account signIn(BackendState state) {
        BackendState.Account account = state.addAccount("push" + System.nanoTime() + "@example.com");
        account.sex = 1;
        // A new account's sign-in: nothing an earlier test's account stored (a log-out clears it).
        UserLoginInfo.getInstance().getSpUtils().clear();
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** The me tab of the home screen, its settings icon tapped: the settings hub. */
    public static SettingsActivity openSettingsFromMeTab() throws Exception {
        // The home screen is built from the app's home intent, switched to the me tab and run for
        // a second so that its loading finishes.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        // Drains every intent the home screen started on its own; getNextStartedActivity removes
        // the intent it returns, so the body stays empty and the next read is the settings icon's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen opened on its own
        }
        home.findViewById(R.id.my_icon_settings).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The settings screen is built from the captured intent, because Robolectric only records
        // the start.
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    /** From the me tab: settings, then a row of general settings, and opens the screen it leads to. */
    public static <T extends Activity> T openFromGeneralSettings(int row, Class<T> type) throws Exception {
        SettingsActivity settings = openSettingsFromMeTab();
        // Tap the general settings row and build that screen from the intent it started.
        settings.findViewById(R.id.settings_common).performClick();
        Intent common = shadowOf(settings).getNextStartedActivity();
        CommonSettingsActivity general = Robolectric.buildActivity(CommonSettingsActivity.class, common).setup().get();
        general.findViewById(row).performClick();
        Intent next = shadowOf(general).getNextStartedActivity();
        // A wrong row fails here with a clear class-name mismatch instead of failing later.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The switch is the row's third child, so this depends on the row's child order.
     */
    private static ImageView switchOf(Activity page, int row) {
        return (ImageView) ((ViewGroup) page.findViewById(row)).getChildAt(2);
    }

    /**
     * Returns the drawable resource the image was created from, which tells R.drawable.on from
     * R.drawable.off.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theServersSwitchesShowAfterTheStartAndAToggledOneIsSavedOnTheServerAndKept() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = signIn(state);
        // Key 2 is seeded as 1 before the screen loads, and the stranger-message switch then shows
        // off, since the server keeps 0 for on.
        state.settingsOf(account).pushSettings.put("2", "1");

        // The home screen's start-up loads the switches; the screen shows them.
        PnSettingsActivity page = openFromGeneralSettings(R.id.common_settings_notification, PnSettingsActivity.class);
        assertEquals(R.drawable.on, shown(switchOf(page, R.id.chat_settings_black)));
        assertEquals(R.drawable.off, shown(switchOf(page, R.id.chat_settings_stranger_msg)));
        switchOf(page, R.id.chat_settings_stranger_msg).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // The server keeps "0" for on.
        assertEquals("0", state.settingsOf(account).pushSettings.get("2"));
        // Built directly, without the home screen's start-up, yet both switches still show on.
        PnSettingsActivity reopened = Robolectric.buildActivity(PnSettingsActivity.class).setup().get();
        assertEquals(R.drawable.on, shown(switchOf(reopened, R.id.chat_settings_stranger_msg)));
        assertEquals(R.drawable.on, shown(switchOf(reopened, R.id.chat_settings_black)));
    }

    @Test
    public void aSwitchTheServerRefusesIsNotKept() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = signIn(state);
        // With the backend's token cleared, the token the app still sends no longer matches, so
        // the server refuses this account's requests.
        account.token = null;

        PnSettingsActivity page = Robolectric.buildActivity(PnSettingsActivity.class).setup().get();
        switchOf(page, R.id.chat_settings_close_friend_msg).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // Key 3 stays unset on the server, and a new screen still shows the switch off, so the
        // refused toggle is not kept anywhere.
        assertEquals(null, state.settingsOf(account).pushSettings.get("3"));
        PnSettingsActivity reopened = Robolectric.buildActivity(PnSettingsActivity.class).setup().get();
        assertEquals(R.drawable.off, shown(switchOf(reopened, R.id.chat_settings_close_friend_msg)));
    }
}
