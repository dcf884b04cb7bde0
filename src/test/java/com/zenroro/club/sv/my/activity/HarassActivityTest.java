/*
 * Robolectric tests for the night do-not-disturb switch on the anti-harassment screen, opened from
 * the settings screen's entry. Each test starts a backend, signs in a fresh account and taps the
 * switch. It then checks the server's push settings, the switch image, and the image on a newly
 * opened screen after the first is finished. One test clears the token first, to check that a
 * refused change leaves everything as it was.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HarassActivityTest {

    private BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        account.sex = 1;
        // A new account's sign-in: nothing an earlier test's account stored (a log-out clears it).
        UserLoginInfo.getInstance().getSpUtils().clear();
        // The local uid and token mirror the backend account, so the screen's requests act on it.
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** Opened from the settings screen's anti-harassment entry. */
    private HarassActivity open() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        settings.findViewById(R.id.settings_harass).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(HarassActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(HarassActivity.class, opened).setup().get();
    }

    private static boolean isOn(HarassActivity page, int switchId) {
        ImageView view = page.findViewById(switchId);
        // The switch state is visible only as its image. Drawables loaded from one resource share
        // a ConstantState, so matching R.drawable.on's state means the switch shows on.
        return view.getDrawable().getConstantState() == page.getResources().getDrawable(R.drawable.on).getConstantState();
    }

    @Test
    public void nightDoNotDisturbSwitchedOnIsSavedAndShownOnAfterReopening() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "harass@example.com");
        HarassActivity page = open();
        assertFalse(isOn(page, R.id.iv_night_position));

        page.findViewById(R.id.iv_night_position).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // Switching on is stored as the string "0" under key "14" of the account's push settings.
        assertEquals("0", server.state().settingsOf(account).pushSettings.get("14"));
        assertEquals(true, isOn(page, R.id.iv_night_position));
        page.finish();
        // Finishing the page and opening a new one from settings checks that the on state survives
        // reopening.
        assertEquals(true, isOn(open(), R.id.iv_night_position));
    }

    @Test
    public void aSwitchTheServerRefusesStaysAsItWas() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "harass-out@example.com");
        HarassActivity page = open();
        account.token = null; // signed out elsewhere: the server refuses the change

        page.findViewById(R.id.iv_night_position).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // With the token gone, no key is written, the image stays off, and a reopened screen shows
        // off too.
        assertFalse(server.state().settingsOf(account).pushSettings.containsKey("14"));
        assertFalse(isOn(page, R.id.iv_night_position));
        page.finish();
        assertFalse(isOn(open(), R.id.iv_night_position));
    }
}
