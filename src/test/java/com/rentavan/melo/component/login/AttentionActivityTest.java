/*
 * Tests the recommended-users follow page. Each test creates a signed-in account and marks every
 * other backend account as followed except the ones it wants listed. It then opens
 * AttentionActivity and lays out its grid so item views exist to click. The first test covers the
 * empty-selection toast, toggling rows and that confirming follows only the selected user and
 * moves to HomeActivity. The second removes the selected account before confirming and expects the
 * server's refusal toast with the page kept open.
 */
package com.rentavan.melo.component.login;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AttentionActivityTest {

    @Test
    public void followsTheSelectedRecommendedUsersAndOpensHome() throws Exception {
        BackendState state = AppHost.startBackend().state();
        // One nanoTime value names every account of the test, keeping them apart from earlier
        // tests' accounts.
        long n = System.nanoTime();
        BackendState.Account me = signIn(state, n);
        BackendState.Account ann = state.addAccount("ann" + n + "@example.com");
        BackendState.Account bea = state.addAccount("bea" + n + "@example.com");
        // Everyone is followed but these two, so the grid shows just them.
        for (BackendState.Account other : state.accountsByEmail.values()) {
            if (other != me && other != ann && other != bea) {
                me.following.add(other.uid);
            }
        }
        // Kept to check that exactly one follow is added, not two.
        int followedBefore = me.following.size();

        AttentionActivity page = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView grid = page.findViewById(R.id.activity_attention_recycler);
        // Measuring and laying out at a fixed 320 by 470 creates the view holders; without it
        // findViewHolderForAdapterPosition has none to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 470);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Nothing selected: refused with a toast, nobody followed.
        page.findViewById(R.id.activity_attention_btn_ok).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("Please choose someone to follow", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity is null, so the refusal started no screen.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(followedBefore, me.following.size());

        // Select both, unselect the second, then follow.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.activity_attention_btn_ok).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertTrue(me.following.contains(ann.uid));
        // Exactly one more follow shows row 1's on-off click added nothing.
        assertEquals(followedBefore + 1, me.following.size());
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFollowTheServerRefusesKeepsThePageAndShowsWhy() throws Exception {
        BackendState state = AppHost.startBackend().state();
        long n = System.nanoTime();
        BackendState.Account me = signIn(state, n);
        BackendState.Account ann = state.addAccount("ann" + n + "@example.com");
        for (BackendState.Account other : state.accountsByEmail.values()) {
            if (other != me && other != ann) {
                me.following.add(other.uid);
            }
        }

        AttentionActivity page = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView grid = page.findViewById(R.id.activity_attention_recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 470);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Ann leaves before the follow is sent: the server refuses it.
        synchronized (state) {
            state.accountsByEmail.remove(ann.email);
        }
        page.findViewById(R.id.activity_attention_btn_ok).performClick();
        AppHost.run(Duration.ofSeconds(2));

        // The toast carries the server's message for the refused follow.
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    /** A new account, signed in. */
    private static BackendState.Account signIn(BackendState state, long n) {
        // Only uid, token and the login flag are set; sex is left as the singleton holds it.
        BackendState.Account me = state.addAccount("me" + n + "@example.com");
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setLogin(true);
        return me;
    }
}
