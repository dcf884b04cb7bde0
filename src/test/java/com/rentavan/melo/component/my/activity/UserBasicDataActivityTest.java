/*
 * Exercises the basic profile editor. The page is opened with the name, numeric id, sex and, in
 * two of the tests, a birthday as intent extras. The tests edit the name or pick a birthday from
 * the DatePickerDialog that the birthday row opens, then save with the top-right button. They
 * check what the test backend stored, and whether the page finished with RESULT_OK and the new
 * name. One test checks that a birthday under 18 is refused with the server's toast while the page
 * stays open.
 */
package com.rentavan.melo.component.my.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UserBasicDataActivityTest {

    /**
     * Sex 2 is set both on the backend account and in UserLoginInfo, and it is the value behind
     * the Woman label checked in the first test.
     */
    private BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        account.nickname = "Zoe";
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** Opened with the profile's name, id, sex and birthday, as a profile page would open it. */
    private UserBasicDataActivity open(BackendState.Account account) {
        // The uid is narrowed to int for the numid extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBasicDataActivity.class)
                .putExtra("name", account.nickname)
                .putExtra("numid", (int) account.uid)
                .putExtra("userSex", account.sex)
                .putExtra("userBirthday", "1995-04-02");
        return Robolectric.buildActivity(UserBasicDataActivity.class, intent).setup().get();
    }

    private static void pickBirthday(UserBasicDataActivity page, int year, int month, int day) {
        page.findViewById(R.id.birthdaymenu).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 is January: 1996, 0, 15 shows as
        // 1996-01-15.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the dialog's button before the caller reads
        // the birthday text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewNameAndBirthdayAreBothSavedBeforeThePageCloses() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "basic@example.com");
        UserBasicDataActivity page = open(account);
        assertEquals("Woman", ((TextView) page.findViewById(R.id.sexText)).getText().toString());

        ((EditText) page.findViewById(R.id.usernameEditText)).setText("Luna");
        pickBirthday(page, 1996, 0, 15);
        assertEquals("1996-01-15", ((TextView) page.findViewById(R.id.birthdayText)).getText().toString());
        page.findViewById(R.id.top_right_text).performClick();
        // The one-second run comes before the backend state and the result are read.
        AppHost.run(Duration.ofSeconds(1));

        // The name is read from the account object, and the birthday from the profile store.
        assertEquals("Luna", account.nickname);
        assertEquals("1996-01-15", server.state().profile.profileOf(account).birthday);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Luna", shadowOf(page).getResultIntent().getStringExtra("updatename"));
    }

    @Test
    public void aFirstBirthdayPickedIsSaved() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "first-birthday@example.com");
        // No userBirthday extra here: the page starts without a birthday, and the picked one must
        // still be saved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBasicDataActivity.class)
                .putExtra("name", account.nickname)
                .putExtra("numid", (int) account.uid)
                .putExtra("userSex", account.sex);
        UserBasicDataActivity page = Robolectric.buildActivity(UserBasicDataActivity.class, intent).setup().get();

        pickBirthday(page, 1996, 0, 15);
        page.findViewById(R.id.top_right_text).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("1996-01-15", server.state().profile.profileOf(account).birthday);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aBirthdayUnder18IsRefusedByTheServerAndThePageStaysOpen() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "young@example.com");
        UserBasicDataActivity page = open(account);

        // Ten years before the current year, with month 5 (June) and day 1, gives an age of nine
        // or ten depending on today's date, so under 18 either way.
        pickBirthday(page, java.time.LocalDate.now().getYear() - 10, 5, 1);
        page.findViewById(R.id.top_right_text).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("You must be at least 18", ShadowToast.getTextOfLatestToast());
        // The stored birthday keeps the new account's value and the page stays open, so a refused
        // save does not close it.
        assertEquals("", server.state().profile.profileOf(account).birthday);
        assertFalse(page.isFinishing());
    }
}
