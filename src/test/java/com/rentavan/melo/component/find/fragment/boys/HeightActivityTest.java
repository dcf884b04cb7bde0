/*
 * Checks the recommended-boys page for a signed-in girl. The list leaves out accounts that are not
 * boys, a tap on a boy's call icon sends one greeting, and a second tap on the same boy is refused
 * by the backend with no second success toast. It shares layout and row with FindFilterDialogTest
 * and reads the backend's greeting records directly.
 */
package com.rentavan.melo.component.find.fragment.boys;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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

import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.layout;
import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class HeightActivityTest {

    @Test
    public void aGirlGreetsARecommendedBoyOnceAndASecondGreetingIsRefused() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("height-me@example.com");
        // Sex 2 is the signed-in girl and 1 a boy, as the test's name reads them.
        me.sex = 2;
        BackendState.Account max = server.state().addAccount("height-max@example.com");
        max.nickname = "Max";
        max.sex = 1;
        max.age = 27;
        // The third account gets only a nickname and no sex, and it must not appear in the list.
        server.state().addAccount("height-liz@example.com").nickname = "Liz";
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);

        // As the messages page opens it.
        HeightActivity page = Robolectric.buildActivity(HeightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeightActivity.class)).setup().get();
        // Waits for the page's list request and its reply.
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView list = page.findViewById(R.id.height_boys_list);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue("only boys", !"Liz".contentEquals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_nickname)).getText()));
        }

        row(list, R.id.tv_nickname, "Max").findViewById(R.id.iv_call).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("Hi sent", ShadowToast.getTextOfLatestToast());
        // Each greeting is recorded as the sender's uid, a colon, and the receiver's uid.
        assertTrue(server.state().match.greetings.contains(me.uid + ":" + max.uid));

        // The count is taken before the second tap, so any new toast, whatever its text, would
        // change it.
        int toasts = ShadowToast.shownToastCount();
        row(list, R.id.tv_nickname, "Max").findViewById(R.id.iv_call).performClick();
        AppHost.run(Duration.ofSeconds(2));
        // The server refuses a second hi to him; the page shows no second success.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Counting by prefix shows that exactly one greeting was recorded from this account to
        // anyone.
        assertEquals(1, server.state().match.greetings.stream().filter(g -> g.startsWith(me.uid + ":")).count());
    }
}
