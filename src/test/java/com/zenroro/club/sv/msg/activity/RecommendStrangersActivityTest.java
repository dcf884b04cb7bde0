/*
 * Checks the recommend-strangers screen for a signed-in user of sex 2. It lists the sex 1 accounts
 * but not Dee, who is also sex 2. Checked cards are greeted through a confirmation dialog, a
 * refresh drops the users already greeted, and Say hi with no card checked is refused. Each test
 * starts the local backend, adds accounts through account, signs in with
 * MsgNewFragmentTest.signIn, and reads card names through names. Greetings are checked in the
 * backend's match state as "senderUid:receiverUid" strings.
 */
package com.zenroro.club.sv.msg.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.zenroro.club.sv.widget.dialog.RecommendDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RecommendStrangersActivityTest {

    @After
    public void signOut() {
        com.rentavan.melo.data.bean.UserLoginInfo.getInstance().setLogin(false);
    }

    /**
     * Adds an account with a unique address built from the name and System.nanoTime, then sets its
     * sex and its nickname, which is the name shown on the cards.
     */
    private static BackendState.Account account(BackendServer server, String name, int sex) {
        BackendState.Account account = server.state().addAccount("recommend-" + name + "-" + System.nanoTime() + "@example.com");
        account.sex = sex;
        account.nickname = name;
        return account;
    }

    /**
     * Measures and lays out the grid at 320 by 3000 pixels so its cards exist as children, then
     * reads each card's name in display order.
     */
    private static List<String> names(RecommendStrangersActivity screen) {
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.secret_friend_item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theNewBoysAreShownAndSayHiGreetsTheCheckedOnes() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = account(server, "Ann", 2);
        BackendState.Account bob = account(server, "Bob", 1);
        BackendState.Account cal = account(server, "Cal", 1);
        account(server, "Dee", 2);
        MsgNewFragmentTest.signIn(me);

        RecommendStrangersActivity screen = Robolectric.buildActivity(RecommendStrangersActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        List<String> names = names(screen);
        // Cal, added after Bob, is listed before him. Only the first two names are compared, so
        // any other listed accounts do not affect this check.
        assertEquals(List.of("Cal", "Bob"), names.subList(0, 2));
        assertFalse(names.contains("Dee"));

        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // Cards start checked, so tapping the first card's box unchecks Cal and leaves every other
        // listed card checked.
        grid.getChildAt(0).findViewById(R.id.secret_friend_item_check).performClick();
        screen.findViewById(R.id.tv_publish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecommendDialog);
        dialog.findViewById(R.id.dialog_recommend_send).performClick();
        AppHost.run(Duration.ofSeconds(1));
        // With names.size() cards and one unchecked, the toast counts names.size() - 1. For
        // example, if only Cal and Bob are listed, it reads "Said hi to 1 users".
        assertEquals("Said hi to " + (names.size() - 1) + " users", ShadowToast.getTextOfLatestToast());
        // Bob has a greeting from Ann and Cal, who was unchecked, has none.
        assertTrue(server.state().match.greetings.contains(me.uid + ":" + bob.uid));
        assertFalse(server.state().match.greetings.contains(me.uid + ":" + cal.uid));

        // After tv_refres reloads the list, Bob, now greeted, is gone while Cal is still first.
        screen.findViewById(R.id.tv_refres).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("Cal", names(screen).get(0));
        assertFalse(names(screen).contains("Bob"));
    }

    @Test
    public void withEveryCardUncheckedSayHiIsRefused() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = account(server, "Eve", 2);
        account(server, "Fin", 1);
        MsgNewFragmentTest.signIn(me);

        RecommendStrangersActivity screen = Robolectric.buildActivity(RecommendStrangersActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals("Fin", names(screen).get(0));
        // Every card starts checked, so one tap on each box unchecks them all.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).findViewById(R.id.secret_friend_item_check).performClick();
        }
        screen.findViewById(R.id.tv_publish).performClick();
        assertEquals("Choose at least 1 user", ShadowToast.getTextOfLatestToast());
        // The refusal comes before the dialog, so no RecommendDialog is the latest dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RecommendDialog);
    }
}
