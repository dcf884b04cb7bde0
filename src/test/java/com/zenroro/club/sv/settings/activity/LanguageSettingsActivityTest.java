/*
 * Tests that choosing a language and saving it restarts the app and keeps the choice. Sign-in goes
 * through the email code screen's helper, and the language screen is reached from settings through
 * the general-settings row. After saving, the test checks the restart intent, the backend setting,
 * the default locale and the stored preference. It then builds a new language screen to see that
 * it marks the saved language.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.other.activity.start.StartActivity;
import com.rentavan.melo.R;
import com.rentavan.melo.component.login.EmailLoginActivityTest;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.utils.context.ContextWrapperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LanguageSettingsActivityTest {

    /** Signs a new account in through the email code screen, as a person would. */
    static BackendState.Account signIn(BackendState state) throws Exception {
        // System.nanoTime makes the address unique, so each call adds a new account to the shared
        // backend state, which is then looked up by that address.
        String email = "lang" + System.nanoTime() + "@example.com";
        EmailLoginActivityTest.signIn(state, email);
        return state.accountsByEmail.get(email);
    }

    @Test
    public void aSavedLanguageRestartsTheAppAndIsKept() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = signIn(state);
        assertEquals(account.uid, UserLoginInfo.getInstance().getUid());

        LanguageSettingsActivity page = PnSettingsActivityTest.openFromGeneralSettings(
                R.id.common_settings_language, LanguageSettingsActivity.class);
        View save = page.findViewById(R.id.language_settings_save);
        // The save button is hidden until a language is tapped.
        assertEquals(View.GONE, save.getVisibility());
        page.findViewById(R.id.language_settings_ms).performClick();
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Two seconds of host time cover both the save request and the restart it triggers.
        AppHost.run(Duration.ofSeconds(2));

        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("ms", state.settingsOf(account).language);
        assertEquals("ms", Locale.getDefault().getLanguage());
        // The app also keeps the choice as an int under language_type in the language_settings
        // preferences; 4 is the value expected for this choice, and 0 is only the read default.
        assertEquals(4, RuntimeEnvironment.getApplication()
                .getSharedPreferences("language_settings", Context.MODE_PRIVATE).getInt("language_type", 0));

        LanguageSettingsActivity reopened = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        // The context wrapper must already report the saved language when a fresh screen is built,
        // with no request in between.
        assertEquals("ms", ContextWrapperFactory.getInstance().getLanguage());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.language_settings_ms_select).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.language_settings_en_select).getVisibility());
    }
}
