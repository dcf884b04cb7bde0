/*
 * Robolectric tests for the stranger-message filters, opened from the anti-harassment screen's
 * entry. pick taps a filter row and chooses an option from its AlertDialog list. The tests then
 * check the push setting saved on the server, the text shown in the row, and the row on a newly
 * opened screen. A cleared token makes the server refuse, leaving the stored key absent and the
 * row at its default.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.my.view.MyItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StrangerReceiveSettingActivityTest {

    private BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** Opened from the anti-harassment screen's stranger-message entry. */
    private StrangerReceiveSettingActivity open() throws Exception {
        // The harass screen is built without an intent; only its entry click and the intent that
        // click fires matter.
        HarassActivity harass = Robolectric.buildActivity(HarassActivity.class).setup().get();
        harass.findViewById(R.id.settings_news_position).performClick();
        Intent opened = shadowOf(harass).getNextStartedActivity();
        assertEquals(StrangerReceiveSettingActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(StrangerReceiveSettingActivity.class, opened).setup().get();
    }

    private static String shown(StrangerReceiveSettingActivity page, int itemId) {
        // The shown value is the second child, index 1, of the MyItemLayout row, read as a
        // TextView.
        return ((TextView) ((MyItemLayout) page.findViewById(itemId)).getChildAt(1)).getText().toString();
    }

    private static void pick(StrangerReceiveSettingActivity page, int itemId, int option) throws Exception {
        page.findViewById(itemId).performClick();
        // option is a zero-based position in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        AppHost.run(Duration.ofSeconds(1));
    }

    @Test
    public void aDistanceFilterPickedIsSavedAndShownAfterReopening() throws Exception {
        BackendServer server = AppHost.startBackend();
        // System.nanoTime() gives each run a distinct address for the new account.
        BackendState.Account account = signIn(server, "stranger" + System.nanoTime() + "@example.com");
        StrangerReceiveSettingActivity page = open();
        assertEquals("Any distance", shown(page, R.id.settings_distance_item));

        // Option 2 shows "Same country" and is stored as the string "2" under key "608". A
        // reopened screen reads it back.
        pick(page, R.id.settings_distance_item, 2);

        assertEquals("2", server.state().settingsOf(account).pushSettings.get("608"));
        assertEquals("Same country", shown(page, R.id.settings_distance_item));
        page.finish();
        assertEquals("Same country", shown(open(), R.id.settings_distance_item));
    }

    @Test
    public void aFilterTheServerRefusesStaysAsItWas() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "stranger-out" + System.nanoTime() + "@example.com");
        StrangerReceiveSettingActivity page = open();
        account.token = null; // signed out elsewhere: the server refuses the change

        // Option 2 of the sex filter is refused. Key "600" is never written, and the row still
        // reads its default "Anyone", also after reopening.
        pick(page, R.id.settings_sex_item, 2);

        assertFalse(server.state().settingsOf(account).pushSettings.containsKey("600"));
        assertEquals("Anyone", shown(page, R.id.settings_sex_item));
        page.finish();
        assertEquals("Anyone", shown(open(), R.id.settings_sex_item));
    }
}
