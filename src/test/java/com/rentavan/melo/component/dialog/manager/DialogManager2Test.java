/*
 * Checks the home screen's pop-up queue. The queue is a process-wide singleton whose private task
 * queue is emptied before each test. The first test shows that a backend alert dialog comes before
 * the daily sign-in dialog, and that closing the alert brings the sign-in dialog up. The second
 * test signs one account out through settings and signs in a second account that has already
 * signed in today and has an area set, and checks that no sign-in dialog appears for it.
 */
package com.rentavan.melo.component.dialog.manager;

import android.app.Dialog;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.home.dialog.SignInDialog;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import ui.dialog.NightTipsDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The home screen's pop-up queue shows one dialog at a time, the next when the one before closes. */
@RunWith(AppTestRunner.class)
public class DialogManager2Test {

    /** The queue is one for the process: codes that earlier tests' home screens left in it are dropped. */
    @org.junit.Before
    public void emptyTheQueue() throws Exception {
        // The queue is a private field, so it is reached by reflection on the singleton instance
        // and cleared; the cast assumes it is a LinkedList.
        java.lang.reflect.Field queue = com.rentavan.melo.component.dialog.manager.DialogManager2.class.getDeclaredField("taskQueue");
        queue.setAccessible(true);
        ((java.util.LinkedList<?>) queue.get(com.rentavan.melo.component.dialog.manager.DialogManager2.Companion.getInstance())).clear();
    }

    /**
     * Returns the last dialog of the type that is still showing among those ever shown, or null,
     * so dialogs that were already closed do not count.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    @Test
    public void theAlertComesFirstAndClosingItShowsTheSignIn() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("home-queue@example.com");
        // With an area set, an alert whose image and link fields are all empty makes the home
        // screen show the night tips dialog, and the sign-in dialog waits behind it.
        server.state().settingsOf(account).location = "US";
        Map<String, String> alert = new HashMap<>();
        alert.put("img", "");
        alert.put("uri_type", "");
        alert.put("uri_param", "");
        server.state().home.alert = alert;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);

        Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
        // Two seconds let the home screen's requests answer and the queue show its first dialog.
        AppHost.run(Duration.ofSeconds(2));
        NightTipsDialog tips = shown(NightTipsDialog.class);
        assertNotNull(tips);
        assertNull(shown(SignInDialog.class));

        // The alert stays the server's only for this test (the server outlives it).
        server.state().home.alert = null;
        // Closing the tips lets the queue move on; after another two seconds the sign-in dialog
        // must be showing.
        tips.findViewById(R.id.dialog_mission_night_tips_close).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertFalse(tips.isShowing());
        assertNotNull(shown(SignInDialog.class));
    }

    @Test
    public void anAccountSignedInAfterALogOutSeesOnlyItsOwnPopUps() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account first = server.state().addAccount("queue-first" + System.nanoTime() + "@example.com");
        Map<String, String> alert = new HashMap<>();
        alert.put("img", "");
        alert.put("uri_type", "");
        alert.put("uri_param", "");
        server.state().home.alert = alert;
        signIn(first);
        // The first account's alert shows; its daily sign-in waits behind it.
        Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
        AppHost.run(Duration.ofSeconds(2));
        assertNotNull(shown(NightTipsDialog.class));
        // The alert is taken off the backend before the second account signs in, so the second
        // home screen does not show it.
        server.state().home.alert = null;

        com.zenroro.club.sv.settings.activity.SettingsActivity settings =
                Robolectric.buildActivity(com.zenroro.club.sv.settings.activity.SettingsActivity.class).setup().get();
        // Logging out goes through the settings exit button and its confirm dialog, the same way a
        // user would.
        settings.findViewById(R.id.settings_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        AppHost.run(Duration.ofSeconds(2));

        // The second account signed in today and has its area: it has no pop-up of its own.
        BackendState.Account second = server.state().addAccount("queue-second" + System.nanoTime() + "@example.com");
        server.state().settingsOf(second).location = "US";
        // A sign state with one day signed and a last-signed date of today, by the backend's own
        // clock, means the second account has no daily sign-in due.
        BackendState.SignState signedToday = new BackendState.SignState();
        signedToday.daysSigned = 1;
        signedToday.lastSigned = java.time.LocalDate.now(server.state().clock);
        server.state().signStates.put(second.uid, signedToday);
        signIn(second);
        Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
        AppHost.run(Duration.ofSeconds(2));
        // The first account's queued sign-in dialog must not carry over to the second account's
        // home screen.
        assertNull(shown(SignInDialog.class));
    }

    /**
     * Points the static login info at the given account's uid, token and sex, and marks it signed
     * in.
     */
    private static void signIn(BackendState.Account account) {
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
    }
}
