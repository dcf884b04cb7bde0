/*
 * Signs in with a new phone number. An empty number is refused with a toast before any SMS code
 * exists for it. Then a number is entered, its code read back from BackendState.lastSmsCodeFor and
 * submitted. The new account is expected to be logged in and sent to PerfectDataActivity.
 */
package com.rentavan.melo.component.login;

import android.content.Intent;
import android.widget.EditText;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PhoneLoginActivityTest {

    @Test
    public void aNewNumberSignsInWithTheSmsCodeAndOpensTheProfilePage() throws Exception {
        BackendState state = AppHost.startBackend().state();
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();

        // An empty number is refused before anything is sent.
        page.findViewById(R.id.phone_login_send_code).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        assertNull(state.lastSmsCodeFor(""));

        // The number is "+1555" followed by nanoTime modulo 10,000,000, at most seven digits;
        // nanoTime 123456789012 gives "+15556789012".
        String phone = "+1555" + (System.nanoTime() % 10_000_000L);
        ((EditText) page.findViewById(R.id.phone_login_phone)).setText(phone);
        page.findViewById(R.id.phone_login_send_code).performClick();
        AppHost.run(Duration.ofSeconds(2));
        ((EditText) page.findViewById(R.id.phone_login_code)).setText(state.lastSmsCodeFor(phone));
        page.findViewById(R.id.phone_login_submit).performClick();
        AppHost.run(Duration.ofSeconds(3));

        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PerfectDataActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserLoginInfo.getInstance().isLogin());
        // accountsByPhone is keyed by the exact string typed, so the same phone value is used for
        // lookup.
        assertEquals(state.accountsByPhone.get(phone).uid, UserLoginInfo.getInstance().getUid());
    }
}
