package com.rentavan.melo.component.home.activity;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.rentavan.melo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsTheSignInMethodsBehindTheAgreementAndClosesWhenItIsDeclined() throws Exception {
        AppHost.startBackend();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(2));

        assertTrue(((LinearLayout) page.findViewById(R.id.login_main_container)).getChildCount() > 0);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertFalse(page.isFinishing());

        agreement.findViewById(R.id.agreement_dialog_decline).performClick();
        assertTrue(page.isFinishing());
    }
}
