/*
 * Robolectric tests for the screen that sets a remark name for another user, opened directly with
 * that user's uid and nickname as extras. save types the remark, presses the top-right text and
 * runs AppHost for a second. For a known uid, the remark is stored in the signed-in user's profile
 * under the other user's uid, and the screen finishes with RESULT_OK and the remark in the
 * "remarkname" extra. For an unknown uid, the server's message is shown and the page stays open.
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
public class SetRemarkNameActivityTest {

    private BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /**
     * The uid goes in as a String extra. The nickname becomes the edit field's hint, not its text.
     */
    private SetRemarkNameActivity open(String uid, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRemarkNameActivity.class)
                .putExtra("uid", uid).putExtra("nickname", nickname);
        return Robolectric.buildActivity(SetRemarkNameActivity.class, intent).setup().get();
    }

    private static void save(SetRemarkNameActivity page, String remark) throws Exception {
        ((EditText) page.findViewById(R.id.remarkname_text)).setText(remark);
        page.findViewById(R.id.top_right_text).performClick();
        AppHost.run(Duration.ofSeconds(1));
    }

    @Test
    public void aRemarkIsSavedForTheOtherUserAndReturned() throws Exception {
        BackendServer server = AppHost.startBackend();
        // Ann is added before signIn, so she exists on the server but is not the signed-in user.
        BackendState.Account ann = server.state().addAccount("ann@example.com");
        BackendState.Account me = signIn(server, "remark@example.com");
        SetRemarkNameActivity page = open(String.valueOf(ann.uid), "Ann");
        assertEquals("Ann", ((EditText) page.findViewById(R.id.remarkname_text)).getHint().toString());

        save(page, "Old pal");

        // The remark is kept in the signed-in user's profile, keyed by Ann's uid.
        assertEquals("Old pal", server.state().profile.profileOf(me).remarks.get(ann.uid));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Old pal", shadowOf(page).getResultIntent().getStringExtra("remarkname"));
    }

    @Test
    public void aRemarkForAnUnknownUserIsRefusedAndThePageStaysOpen() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = signIn(server, "remark-none@example.com");
        // 999999999 matches no account created in this test, so the server rejects the remark.
        SetRemarkNameActivity page = open("999999999", "Nobody");

        save(page, "Ghost");

        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        // The refused remark leaves the remarks map empty.
        assertTrue(server.state().profile.profileOf(me).remarks.isEmpty());
        assertFalse(page.isFinishing());
    }
}
