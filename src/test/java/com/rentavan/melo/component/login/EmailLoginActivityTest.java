/*
 * Drives the email sign-in screen and the flows that pass through it. open() builds the screen and
 * clicks the mode switch if the password field's visibility does not match the wanted mode.
 * signIn() types the address, asks for a code, reads it back from BackendState.lastCodeFor and
 * submits, then returns the intent the finished screen started; HomeActivityTest reuses it. The
 * tests cover a full sign-up from the launcher through agreement, profile and follow pages to the
 * me tab, refusal of an empty address and session restore on the next start. They also cover
 * password checking and the revoke offer for an account pending deletion.
 */
package com.rentavan.melo.component.login;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.other.activity.start.StartActivity;
import com.common.other.menu.HomeMenu;
import com.rentavan.melo.component.home.activity.LoginActivity;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
public class EmailLoginActivityTest {

    /** Opens the email screen in the given mode (the server's first mode shows first; the switch names the other). */
    private static EmailLoginActivity open(boolean password) {
        EmailLoginActivity page = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        // The password field's visibility tells the current mode; one click on the switch flips to
        // the other, so at most one click is needed.
        if ((page.findViewById(R.id.email_login_password).getVisibility() == View.VISIBLE) != password) {
            page.findViewById(R.id.email_login_mode).performClick();
        }
        return page;
    }

    /** Signs in through the email screen with a new address; returns the page the login opened. */
    public static Intent signIn(BackendState state, String email) throws Exception {
        return signIn(state, email, open(false));
    }

    private static Intent signIn(BackendState state, String email, EmailLoginActivity page) throws Exception {
        ((EditText) page.findViewById(R.id.email_login_email)).setText(email);
        page.findViewById(R.id.email_login_send_code).performClick();
        // Two seconds for the code request, so lastCodeFor has the code before it is typed.
        AppHost.run(Duration.ofSeconds(2));
        ((EditText) page.findViewById(R.id.email_login_code)).setText(state.lastCodeFor(email));
        page.findViewById(R.id.email_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(3));
        // A finished screen means the login went through; the intent is what it started next, or
        // null if nothing.
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aNewAccountSignsUpFromTheLauncherThroughItsProfileAndTheFollowPageToHome() throws Exception {
        BackendState state = AppHost.startBackend().state();
        // Clearing the login flag makes the splash route to the login screen instead of home.
        UserLoginInfo.getInstance().setLogin(false);
        // The screens of earlier tests, never destroyed, stay in the static stack the login looks its screen up in.
        com.rentavan.melo.component.common.ActivityStack.getStack().clear();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        // The splash's started intent is passed to LoginActivity, so it runs with whatever the
        // splash put in it.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        AppHost.run(Duration.ofSeconds(2));
        // Agreeing dismisses the agreement so the first sign-in method, email, can be tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_dialog_agree).performClick();
        ((LinearLayout) login.get().findViewById(R.id.login_main_container)).getChildAt(0).performClick();
        Intent emailPage = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(EmailLoginActivity.class.getName(), emailPage.getComponent().getClassName());
        // Stopped but not destroyed, the login screen stays in the activity stack, where the email
        // sign-in finds and finishes it, as checked after sign-in.
        login.pause().stop();

        String email = "ann" + System.nanoTime() + "@example.com";
        Intent next = signIn(state, email, Robolectric.buildActivity(EmailLoginActivity.class, emailPage).setup().get());
        assertTrue(login.get().isFinishing());
        // A new account is sent to PerfectDataActivity to fill in its profile.
        Activity profile = Robolectric.buildActivity(PerfectDataActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.perfect_data_nickname)).setText("Ann");
        profile.findViewById(R.id.perfect_data_female).performClick();
        profile.findViewById(R.id.perfect_data_done).performClick();
        AppHost.run(Duration.ofSeconds(2));
        BackendState.Account account = state.accountsByEmail.get(email);
        assertEquals("Ann", account.nickname);
        // Tapping female is expected to store sex 2.
        assertEquals(2, account.sex);

        Activity follow = Robolectric.buildActivity(AttentionActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        // top_right_text leaves the follow page without following anyone and goes on to home.
        follow.findViewById(R.id.top_right_text).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(follow).getNextStartedActivity()).setup().get();
        // The me tab is selected before time runs, so its profile loads and shows the new
        // nickname.
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(2));

        assertTrue(UserLoginInfo.getInstance().isLogin());
        assertEquals("Ann", ((TextView) home.findViewById(R.id.my_nickname)).getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void anEmptyEmailIsRefused() throws Exception {
        BackendState state = AppHost.startBackend().state();
        EmailLoginActivity page = open(false);
        page.findViewById(R.id.email_login_send_code).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        // No code was issued for the empty address.
        assertNull(state.lastCodeFor(""));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theNextStartRestoresTheSessionAndOpensHome() throws Exception {
        BackendState state = AppHost.startBackend().state();
        String email = "bob" + System.nanoTime() + "@example.com";
        signIn(state, email);
        long uid = UserLoginInfo.getInstance().getUid();

        // Clearing the flag in memory and calling init checks the session is read back from what
        // the sign-in stored.
        UserLoginInfo.getInstance().setLogin(false);
        LoginHelper.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(UserLoginInfo.getInstance().isLogin());
        assertEquals(uid, UserLoginInfo.getInstance().getUid());

        StartActivity splash = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Three seconds for the splash to check the restored session and start home.
        AppHost.run(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordSignInNeedsTheAccountsPassword() throws Exception {
        BackendState state = AppHost.startBackend().state();
        String email = "cy" + System.nanoTime() + "@example.com";
        state.addAccount(email).password = "secret1";
        EmailLoginActivity page = open(true);
        ((EditText) page.findViewById(R.id.email_login_email)).setText(email);
        page.findViewById(R.id.email_login_submit).performClick();
        // An empty password is refused on the spot, without running the looper.
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.email_login_password)).setText("secret2");
        page.findViewById(R.id.email_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(2));
        // A wrong password keeps the page open with the server's error text.
        assertEquals("The email or password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.email_login_password)).setText("secret1");
        page.findViewById(R.id.email_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The signed-in uid must be this account's, not one left by an earlier test.
        assertEquals(state.accountsByEmail.get(email).uid, UserLoginInfo.getInstance().getUid());
    }

    @Test
    public void anAccountBeingDeletedIsOfferedTheRevokeInsteadOfSigningIn() throws Exception {
        BackendState state = AppHost.startBackend().state();
        String email = "dee" + System.nanoTime() + "@example.com";
        BackendState.Account account = state.addAccount(email);
        account.password = "secret1";
        // deletionPending makes the login end in the revoke prompt instead of a session.
        account.deletionPending = true;
        EmailLoginActivity page = open(true);
        ((EditText) page.findViewById(R.id.email_login_email)).setText(email);
        ((EditText) page.findViewById(R.id.email_login_password)).setText("secret1");
        page.findViewById(R.id.email_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(2));

        Dialog revoke = ShadowDialog.getLatestDialog();
        assertEquals("This account is being deleted.\nCancel the deletion to sign in again.",
                ((TextView) revoke.findViewById(R.id.two_button_message)).getText().toString());
        // Nothing was started: the sign-in is held back until the deletion is revoked.
        assertNull(shadowOf(page).getNextStartedActivity());
        // two_button_right revokes the deletion, which clears deletionPending on the account.
        revoke.findViewById(R.id.two_button_right).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertFalse(account.deletionPending);
    }
}
