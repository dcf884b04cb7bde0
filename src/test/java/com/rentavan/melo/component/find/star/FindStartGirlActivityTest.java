/*
 * Tests the star girls page for a signed-in boy. Each card shows a girl's name, age and photos.
 * Its follow button hides after a successful follow, stays after the backend refuses one, and
 * stays hidden when the card binds again. open signs in the given account and builds the page the
 * way the want-to-know page opens it, then waits for the first load. Every follow tap first resets
 * the shared tap guard through FindFilterDialogTest.forgetLastTap.
 */
package com.rentavan.melo.component.find.star;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.rentavan.melo.component.find.dialog.FindFilterDialogTest;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.layout;
import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class FindStartGirlActivityTest {

    private static FindStartGirlActivity open(BackendState.Account me) throws Exception {
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        // As the "want to know" page opens it.
        FindStartGirlActivity page = Robolectric.buildActivity(FindStartGirlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindStartGirlActivity.class)).setup().get();
        // Two seconds let the page's first list request reach the backend and bind.
        AppHost.run(Duration.ofSeconds(2));
        return page;
    }

    @Test
    public void followingAStarGirlHidesHerFollowButton() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("star-me@example.com");
        // The viewer is a boy (sex 1) and the listed account is a girl (sex 2).
        me.sex = 1;
        BackendState.Account amy = server.state().addAccount("star-amy@example.com");
        amy.nickname = "Amy";
        amy.sex = 2;
        amy.age = 24;
        // A small file is stored in the backend and its served URL becomes her face photo, which
        // gives the card exactly one photo.
        server.state().files.put("amy.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        amy.appface = server.state().fileUrl("amy.png");
        FindStartGirlActivity page = open(me);

        assertEquals("Star girls", ((TextView) page.findViewById(R.id.iv_title)).getText().toString());
        // Only the ending is checked, so any count or text before it may vary.
        assertTrue(((TextView) page.findViewById(R.id.meet_title)).getText().toString().endsWith("online now"));
        RecyclerView list = page.findViewById(R.id.meet_list);
        layout(list);
        View card = row(list, R.id.item_meet_name, "Amy");
        // The age is shown as plain text.
        assertEquals("24", ((TextView) card.findViewById(R.id.item_meet_age)).getText().toString());
        // Her photo is the card's one page and one thumbnail.
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) card.findViewById(R.id.vp_card)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) card.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        View follow = card.findViewById(R.id.item_meet_follow2);
        assertEquals(View.VISIBLE, follow.getVisibility());

        // The follow button ignores taps within 500 ms of the last one on any page (a static
        // that outlives earlier tests, whose clocks started afresh): forget it.
        FindFilterDialogTest.forgetLastTap();
        follow.performClick();
        AppHost.run(Duration.ofSeconds(2));

        // The follow reached the backend, since the viewer's following list now holds her uid.
        assertTrue(me.following.contains(amy.uid));
        assertEquals(View.GONE, follow.getVisibility());
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedFollowKeepsTheButtonAndShowsTheServersWord() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("star2-me@example.com");
        me.sex = 1;
        BackendState.Account zoe = server.state().addAccount("star2-zoe@example.com");
        zoe.nickname = "Zoe";
        zoe.sex = 2;
        FindStartGirlActivity page = open(me);
        RecyclerView list = page.findViewById(R.id.meet_list);
        layout(list);
        // Followed from elsewhere after the page loaded.
        me.following.add(zoe.uid);

        View follow = row(list, R.id.item_meet_name, "Zoe").findViewById(R.id.item_meet_follow2);
        // The follow button ignores taps within 500 ms of the last one on any page (a static
        // that outlives earlier tests, whose clocks started afresh): forget it.
        FindFilterDialogTest.forgetLastTap();
        follow.performClick();
        AppHost.run(Duration.ofSeconds(2));

        // The toast shows the server's refusal text.
        assertEquals("You already follow this user", ShadowToast.getTextOfLatestToast());
        // The button stays visible because the follow failed.
        assertEquals(View.VISIBLE, follow.getVisibility());
    }

    @Test
    public void aFollowedStarGirlsCardKeepsItsFollowButtonHiddenWhenBoundAgain() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("star3-me@example.com");
        me.sex = 1;
        BackendState.Account ivy = server.state().addAccount("star3-ivy@example.com");
        ivy.nickname = "Ivy";
        ivy.sex = 2;
        FindStartGirlActivity page = open(me);
        RecyclerView list = page.findViewById(R.id.meet_list);
        layout(list);
        // Resets the static tap guard before the follow tap, as in the tests above.
        FindFilterDialogTest.forgetLastTap();
        row(list, R.id.item_meet_name, "Ivy").findViewById(R.id.item_meet_follow2).performClick();
        AppHost.run(Duration.ofSeconds(2));

        // The list binds its cards again, as it does when the next page arrives.
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        // After binding again, the followed card still hides the button.
        assertEquals(View.GONE, row(list, R.id.item_meet_name, "Ivy").findViewById(R.id.item_meet_follow2).getVisibility());
    }
}
