/*
 * Checks binding a phone number from account security for an email account that has none. A wrong
 * code is refused and the binding screen stays open. The right code binds the number to the same
 * server account and finishes with RESULT_OK. That result is then delivered back so account
 * security shows the number.
 */
package com.rentavan.melo.component.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.login.RegActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
public class AccountSafetyActivityTest {

    private static String phoneRow(AccountSafetyActivity safety) {
        // The value text of the account row is its second child, index 1; it shows "Not bound" or
        // the bound number.
        return ((TextView) ((MyItemLayout) safety.findViewById(R.id.activity_account)).getChildAt(1)).getText().toString();
    }

    @Test
    public void aPhoneNumberIsBoundWithItsCodeAndAWrongCodeIsRefused() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = state.addAccount("bind" + System.nanoTime() + "@example.com");
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        // bindphone 0 marks the user as having no phone, which is why the row starts as "Not
        // bound".
        UserLoginInfo.getInstance().setBindphone(0);
        UserLoginInfo.getInstance().setLogin(true);
        String phone = "+1555" + (System.nanoTime() % 10_000_000L);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_account_safety).performClick();
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("Not bound", phoneRow(safety));
        safety.findViewById(R.id.activity_account).performClick();
        // Account security starts the binding screen for a result; the intent is kept so the
        // result can be matched to it later.
        Intent bindIntent = shadowOf(safety).getNextStartedActivityForResult().intent;
        RegActivity bind = Robolectric.buildActivity(RegActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.phone_login_phone)).setText(phone);
        bind.findViewById(R.id.phone_login_send_code).performClick();
        AppHost.run(Duration.ofSeconds(2));
        String code = state.lastSmsCodeFor(phone);

        ((EditText) bind.findViewById(R.id.phone_login_code)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.phone_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("The code is wrong or has expired", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // After the refusal, no account is registered under the number.
        assertNull(state.accountsByPhone.get(phone));

        ((EditText) bind.findViewById(R.id.phone_login_code)).setText(code);
        bind.findViewById(R.id.phone_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // After the right code, the same account, not a new one, is found under the number.
        assertEquals(account, state.accountsByPhone.get(phone));

        // Robolectric does not pass results between separately built activities, so the binding
        // screen's result code and intent are handed over by hand.
        shadowOf(safety).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(phone, phoneRow(safety));
    }
}
