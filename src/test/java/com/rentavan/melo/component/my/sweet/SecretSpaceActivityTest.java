/*
 * Opens the secret space for a pair of new accounts and checks the intimacy level it shows. The
 * peer's uid goes in the "account" extra as a string, and the test polls the first view of the
 * content frame until it has text.
 */
package com.rentavan.melo.component.my.sweet;

import android.content.Intent;
import android.widget.TextView;

import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class SecretSpaceActivityTest {

    /**
     * UserLoginInfo is a singleton, so without this the signed-in state would carry into later
     * tests.
     */
    @After
    public void signOut() {
        com.rentavan.melo.data.bean.UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void theSweetLevelWithThePeerShows() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("space-me@example.com");
        BackendState.Account ivy = server.state().addAccount("space-ivy@example.com");
        MsgNewFragmentTest.signIn(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecretSpaceActivity.class)
                .putExtra("account", String.valueOf(ivy.uid));
        SecretSpaceActivity space = Robolectric.buildActivity(SecretSpaceActivity.class, intent).setup().get();
        android.view.ViewGroup content = space.findViewById(android.R.id.content);
        TextView level = (TextView) content.getChildAt(0);
        String text = "";
        // Each pass sleeps 100 ms of wall time and gives AppHost 100 ms, stopping at the first
        // non-empty text or after 50 passes, about five seconds.
        for (int i = 0; i < 50 && text.isEmpty(); i++) {
            Thread.sleep(100);
            AppHost.run(Duration.ofMillis(100));
            text = level.getText().toString();
        }
        assertEquals("Intimacy Lv.0 (0 / 10)", text);
    }
}
