/*
 * Covers the account deletion flow for an account signed in by phone that has a password. The path
 * runs from settings through account security and the help page's countdown to a password step,
 * then an SMS code step that deletes the account and returns to sign-in. Two more tests check that
 * a wrong password stops at the password step, and that the help page shows the server's refusal
 * when the account's token is gone. The helpers act on the backend state passed in and are used in
 * the order sign in, open the password step, submit.
 */
package com.rentavan.melo.component.settings.activity;

import android.content.Intent;
import android.widget.EditText;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.LoginActivity;
import com.rentavan.melo.component.login.PhoneLoginActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.settings.activity.HelpActivity;
import com.zenroro.club.sv.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AccountLogoutActivityTest {

    /** Signs in with a new phone number through the phone sign-in screen; the account has set a password. */
    private static BackendState.Account signInByPhone(BackendState state, String phone) throws Exception {
        // The screens drop a tap that comes soon after the last one (ClickFilter). It keeps its last tap across
        // tests, while each test starts on a fresh clock: forget the taps of earlier tests.
        java.lang.reflect.Field lastClick = click.ClickFilter.class.getDeclaredField("lastClickAt");
        // The field is static, so setLong is given null as its target; zero puts the last tap far
        // before any tap in this test.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.phone_login_phone)).setText(phone);
        page.findViewById(R.id.phone_login_send_code).performClick();
        AppHost.run(Duration.ofSeconds(2));
        ((EditText) page.findViewById(R.id.phone_login_code)).setText(state.lastSmsCodeFor(phone));
        page.findViewById(R.id.phone_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(3));
        // Robolectric keeps started intents in one shared queue, so they are drained here;
        // otherwise later getNextStartedActivity calls would return the sign-in's screens.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the screens the sign-in opened
        }
        BackendState.Account account = state.accountsByPhone.get(phone);
        // The password is set straight on the server's account, and it is what the password step
        // must accept.
        account.password = "s3cret-pass";
        return account;
    }

    /** Settings, account security, "delete account": the help page's button comes alive after its countdown. */
    private static AccountLogoutActivity openPasswordStep() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_account_safety).performClick();
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Runs the app for a second before the tap, so account security has settled.
        AppHost.run(Duration.ofSeconds(1));
        safety.findViewById(R.id.activity_account_logout).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(safety).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.account_logout_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));
        // The first tap comes 2 s after the help page opens, while its countdown is still running,
        // so nothing may start yet.
        assertNull("no check before the countdown ends", shadowOf(help).getNextStartedActivity());

        // Another 14 s brings the total to 16 s after opening, which is past the countdown, so the
        // second tap goes through.
        AppHost.run(Duration.ofSeconds(14));
        help.findViewById(R.id.account_logout_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(AccountLogoutActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AccountLogoutActivity.class, next).setup().get();
    }

    private static void submit(AccountLogoutActivity page, String input) throws Exception {
        ((EditText) page.findViewById(R.id.activity_account_logout_input)).setText(input);
        page.findViewById(R.id.activity_account_logout_btn).performClick();
        // Each submit runs the app for 2 s so the server's answer arrives before anything is
        // asserted.
        AppHost.run(Duration.ofSeconds(2));
    }

    @Test
    public void passwordThenSmsCodeDeletesTheAccountAndShowsTheSignInScreen() throws Exception {
        BackendState state = AppHost.startBackend().state();
        // The remainder keeps the suffix under 10,000,000, so the number differs on each run and
        // starts with the given prefix.
        String phone = "+1666" + (System.nanoTime() % 10_000_000L);
        BackendState.Account account = signInByPhone(state, phone);

        AccountLogoutActivity passwordStep = openPasswordStep();
        submit(passwordStep, "s3cret-pass");
        // A correct password opens a second instance of the same screen, carrying the account's
        // phone number as its "phone" extra.
        Intent codeIntent = shadowOf(passwordStep).getNextStartedActivity();
        assertEquals(phone, codeIntent.getStringExtra("phone"));

        // The code step sends the code to the account's number as it opens.
        AccountLogoutActivity codeStep = Robolectric.buildActivity(AccountLogoutActivity.class, codeIntent).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        submit(codeStep, state.lastSmsCodeFor(phone));

        Intent next = shadowOf(codeStep).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Deletion is pending on the server, the server has cleared the account's token, and the
        // app is signed out.
        assertTrue(account.deletionPending);
        assertNull(account.token);
        assertFalse(UserLoginInfo.getInstance().isLogin());
    }

    @Test
    public void aWrongPasswordIsRefusedAndGoesNoFurther() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = signInByPhone(state, "+1777" + (System.nanoTime() % 10_000_000L));

        // Built with no intent, so it has no phone extra; the test treats this as the password
        // step.
        AccountLogoutActivity passwordStep = Robolectric.buildActivity(AccountLogoutActivity.class).setup().get();
        submit(passwordStep, "guess");

        assertEquals("The password is wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(passwordStep).getNextStartedActivity());
        assertFalse(account.deletionPending);
    }

    @Test
    public void theHelpPageShowsTheServersRefusalOfTheCancellationCheck() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = signInByPhone(state, "+1888" + (System.nanoTime() % 10_000_000L));
        // The server's copy of the token is cleared while the app still holds the old one, so the
        // server refuses the check.
        account.token = null;

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HelpActivity.class).putExtra("account_logout", true)).setup().get();
        // 16 s lets the countdown end before the only tap.
        AppHost.run(Duration.ofSeconds(16));
        help.findViewById(R.id.account_logout_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(help).getNextStartedActivity());
    }
}
