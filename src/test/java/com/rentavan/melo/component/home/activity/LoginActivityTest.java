package com.rentavan.melo.component.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.BackendState;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsTheServersSignInMethodsAndClosesWhenTheAgreementIsDeclined() throws Exception {
        BackendState state = AppHost.startBackend().state();
        Map<String, Object> phone = state.loginMethods.remove(1);
        try {
            LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
            AppHost.run(Duration.ofSeconds(3));

            // The server's list, fetched at opening: without phone, email is the one main button.
            LinearLayout main = page.findViewById(R.id.login_main_container);
            assertEquals(1, main.getChildCount());
            assertEquals("Log in with email", ((TextView) main.getChildAt(0).findViewById(R.id.login_method_text)).getText().toString());

            Dialog agreement = ShadowDialog.getLatestDialog();
            assertTrue(agreement.isShowing());
            agreement.findViewById(R.id.agreement_dialog_decline).performClick();
            assertTrue(page.isFinishing());
        } finally {
            state.loginMethods.add(1, phone);
        }
    }

    @Test
    public void aGoogleSignInThatGoogleCancelsEndsInTheAuthorizationFailure() throws Exception {
        AppHost.startBackend();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(3));

        // Google is the first of the other ways to sign in; the stand-in's sign-in screen answers "cancelled".
        ((LinearLayout) page.findViewById(R.id.iv_login_more)).getChildAt(0).performClick();
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
