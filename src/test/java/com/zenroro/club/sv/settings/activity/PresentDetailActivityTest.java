/*
 * Checks that a gift received from another account appears in the present-detail list. The backend
 * has one account send the other a gift, the receiver is signed in through the message tests'
 * helper, and the screen is opened and run so its request completes. The list is then measured
 * with exact specs and laid out so that its single row can be read.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentavan.melo.R;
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
public class PresentDetailActivityTest {

    /**
     * Clears the login flag after each test so that the signed-in account does not carry over to
     * the next.
     */
    @After
    public void signOut() {
        com.rentavan.melo.data.bean.UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void aReceivedGiftIsListed() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("present-me@example.com");
        BackendState.Account ann = server.state().addAccount("present-ann@example.com");
        ann.coins = 100;
        // The arguments 293 and 2 come back in the row as Flower and x2.
        server.state().chat.sendGift(ann, me, "293", "2");
        MsgNewFragmentTest.signIn(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresentDetailActivity.class);
        PresentDetailActivity screen = Robolectric.buildActivity(PresentDetailActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        ListView list = screen.findViewById(R.id.present_detail_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // ListView creates row views only during layout; exact specs and a tall 2000-pixel height
        // leave room for every row, so the child count equals the number of gifts listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Flower", ((TextView) row.findViewById(R.id.present_name)).getText().toString());
        assertEquals("x2", ((TextView) row.findViewById(R.id.present_num)).getText().toString());
    }
}
