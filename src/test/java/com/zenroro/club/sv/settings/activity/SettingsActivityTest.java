/*
 * Tests logging out from the settings hub. After a sign-in through the email code helper, the exit
 * row is tapped and its confirm dialog accepted. The test then checks that the sign-in screen is
 * started and settings is finishing. It also checks that the app's login flag is off and that the
 * backend has cleared the account's token.
 */
package com.zenroro.club.sv.settings.activity;

import android.app.Dialog;
import android.content.Intent;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.LoginActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void logOutEndsTheSessionAndOpensTheSignInScreen() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = LanguageSettingsActivityTest.signIn(state);
        assertTrue(UserLoginInfo.getInstance().isLogin());
        assertNotNull(account.token);

        SettingsActivity settings = PnSettingsActivityTest.openSettingsFromMeTab();
        AppHost.run(Duration.ofSeconds(1));
        settings.findViewById(R.id.settings_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_positive).performClick();
        // Two seconds of host time cover the log-out request and the screen change.
        AppHost.run(Duration.ofSeconds(2));

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(UserLoginInfo.getInstance().isLogin());
        // A null token on the backend shows that the session ended on the server as well as in the
        // app.
        assertNull(account.token);
    }
}
