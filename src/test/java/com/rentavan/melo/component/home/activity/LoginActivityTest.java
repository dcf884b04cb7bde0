/*
 * Exercises LoginActivity against the in-process backend. The first test checks that the sign-in
 * options are laid out, that the agreement dialog shows over them and that declining it finishes
 * the screen. The second taps the first option in the other-ways row and answers the activity it
 * started with RESULT_CANCELED. It then expects an "Authorization failed" toast while the screen
 * stays open.
 */
package com.rentavan.melo.component.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import com.rentavan.melo.R;
import com.rentavan.melo.component.login.helper.LoginMethodConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsTheSignInMethodsBehindTheAgreementAndClosesWhenItIsDeclined() throws Exception {
        AppHost.startBackend();
        // setup() runs the activity through resume; two seconds let the sign-in methods load.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        // A non-empty container means the methods were added behind the dialog.
        assertTrue(((LinearLayout) page.findViewById(R.id.login_main_container)).getChildCount() > 0);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertFalse(page.isFinishing());

        agreement.findViewById(R.id.agreement_dialog_decline).performClick();
        // Declining finishes the screen at once, without running the looper.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGoogleSignInThatGoogleCancelsEndsInTheAuthorizationFailure() throws Exception {
        AppHost.startBackend();
        // A fetch that an earlier test's application started never finished (its main looper was dropped with it).
        Field fetching = LoginMethodConfig.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        ((AtomicBoolean) fetching.get(null)).set(false);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        // Google is the first of the other ways to sign in; the stand-in's sign-in screen answers "cancelled".
        ((LinearLayout) page.findViewById(R.id.iv_login_more)).getChildAt(0).performClick();
        // The started intent is answered with RESULT_CANCELED and no data, which the screen must
        // report as a failure.
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
