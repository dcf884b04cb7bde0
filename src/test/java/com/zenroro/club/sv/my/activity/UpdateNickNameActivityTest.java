/*
 * Robolectric tests for the nickname screen, opened as the profile editor opens it, with the
 * current name in the "nickName" extra. save types a name, presses the title bar's confirm button
 * and runs AppHost for a second. A valid name is trimmed, saved on the backend account and
 * returned with RESULT_OK. An empty or too long name leaves the screen open with a toast and the
 * account unchanged.
 */
package com.zenroro.club.sv.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
public class UpdateNickNameActivityTest {

    private BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        // "Zoe" matches the extra passed by open, so the unchanged-name assertions expect Zoe.
        account.nickname = "Zoe";
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** Opened as the profile editor opens it: with the current name, for a result. */
    private UpdateNickNameActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNickNameActivity.class)
                .putExtra("nickName", "Zoe");
        return Robolectric.buildActivity(UpdateNickNameActivity.class, intent).setup().get();
    }

    private void save(UpdateNickNameActivity activity, String name) throws Exception {
        ((EditText) activity.findViewById(R.id.activity_update_nickname_et_nickname)).setText(name);
        activity.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));
    }

    @Test
    public void aNewNameIsSavedOnTheServerAndReturnedToTheCaller() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "nick@example.com");
        UpdateNickNameActivity activity = open();

        // Leading and trailing spaces are trimmed: "  Luna " is saved on the account and returned
        // in the "nickName" extra as "Luna".
        save(activity, "  Luna ");

        assertEquals("Luna", account.nickname);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Luna", shadowOf(activity).getResultIntent().getStringExtra("nickName"));
    }

    @Test
    public void anEmptyNameIsRefusedWithoutAskingTheServer() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "empty@example.com");
        UpdateNickNameActivity activity = open();

        // Three spaces trim to nothing, so the screen refuses with its own message and the account
        // keeps "Zoe".
        save(activity, "   ");

        assertEquals("The nickname can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Zoe", account.nickname);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTooLongNameIsRefusedByTheServerAndItsMessageShown() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "long@example.com");
        UpdateNickNameActivity activity = open();

        // These 26 letters exceed the 20-character limit. The server's refusal message is shown as
        // the toast, and the screen stays open.
        save(activity, "Abcdefghijklmnopqrstuvwxyz");

        assertEquals("The nickname can be at most 20 characters", ShadowToast.getTextOfLatestToast());
        assertEquals("Zoe", account.nickname);
        assertFalse(activity.isFinishing());
    }
}
