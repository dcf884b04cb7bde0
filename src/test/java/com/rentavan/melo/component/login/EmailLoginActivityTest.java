package com.rentavan.melo.component.login;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.other.activity.start.StartActivity;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        if ((page.findViewById(R.id.email_login_password).getVisibility() == View.VISIBLE) != password) {
            page.findViewById(R.id.email_login_mode).performClick();
        }
        return page;
    }

    /** Signs in through the email screen with a new address; returns the page the login opened. */
    public static Intent signIn(BackendState state, String email) throws Exception {
        EmailLoginActivity page = open(false);
        ((EditText) page.findViewById(R.id.email_login_email)).setText(email);
        page.findViewById(R.id.email_login_send_code).performClick();
        AppHost.run(Duration.ofSeconds(2));
        ((EditText) page.findViewById(R.id.email_login_code)).setText(state.lastCodeFor(email));
        page.findViewById(R.id.email_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aNewEmailSignsInThroughTheProfilePageToHome() throws Exception {
        BackendState state = AppHost.startBackend().state();
        String email = "ann" + System.nanoTime() + "@example.com";
        Intent next = signIn(state, email);

        assertEquals(PerfectDataActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserLoginInfo.getInstance().isLogin());
        assertEquals(state.accountsByEmail.get(email).uid, UserLoginInfo.getInstance().getUid());

        Activity profile = Robolectric.buildActivity(PerfectDataActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.perfect_data_nickname)).setText("Ann");
        profile.findViewById(R.id.perfect_data_female).performClick();
        profile.findViewById(R.id.perfect_data_done).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ann", UserLoginInfo.getInstance().getNickname());
        assertEquals(2, UserLoginInfo.getInstance().getSex());
    }

    @Test
    public void anEmptyEmailIsRefused() throws Exception {
        BackendState state = AppHost.startBackend().state();
        EmailLoginActivity page = open(false);
        page.findViewById(R.id.email_login_send_code).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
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

        UserLoginInfo.getInstance().setLogin(false);
        LoginHelper.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(UserLoginInfo.getInstance().isLogin());
        assertEquals(uid, UserLoginInfo.getInstance().getUid());

        StartActivity splash = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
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
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.email_login_password)).setText("secret2");
        page.findViewById(R.id.email_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("The email or password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.email_login_password)).setText("secret1");
        page.findViewById(R.id.email_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(3));
        assertTrue(page.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(state.accountsByEmail.get(email).uid, UserLoginInfo.getInstance().getUid());
    }

    @Test
    public void anAccountBeingDeletedIsOfferedTheRevokeInsteadOfSigningIn() throws Exception {
        BackendState state = AppHost.startBackend().state();
        String email = "dee" + System.nanoTime() + "@example.com";
        BackendState.Account account = state.addAccount(email);
        account.password = "secret1";
        account.deletionPending = true;
        EmailLoginActivity page = open(true);
        ((EditText) page.findViewById(R.id.email_login_email)).setText(email);
        ((EditText) page.findViewById(R.id.email_login_password)).setText("secret1");
        page.findViewById(R.id.email_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(2));

        Dialog revoke = ShadowDialog.getLatestDialog();
        assertEquals("This account is being deleted.\nCancel the deletion to sign in again.",
                ((TextView) revoke.findViewById(R.id.two_button_message)).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
        revoke.findViewById(R.id.two_button_right).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertFalse(account.deletionPending);
    }
}
