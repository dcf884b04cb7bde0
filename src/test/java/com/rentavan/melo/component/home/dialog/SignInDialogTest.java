package com.rentavan.melo.component.home.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.http.sign.SignListBean;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The daily sign-in as the home screen's pop-up queue (DialogManager2) shows it. */
@RunWith(AppTestRunner.class)
public class SignInDialogTest {

    /** The queue is one for the process: codes that earlier tests' home screens left in it are dropped. */
    @org.junit.Before
    public void emptyTheQueue() throws Exception {
        java.lang.reflect.Field queue = com.rentavan.melo.component.dialog.manager.DialogManager2.class.getDeclaredField("taskQueue");
        queue.setAccessible(true);
        ((java.util.LinkedList<?>) queue.get(com.rentavan.melo.component.dialog.manager.DialogManager2.Companion.getInstance())).clear();
    }

    private BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        // An area is already picked, so the queue holds no default-area prompt.
        server.state().settingsOf(account).location = "US";
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    private HomeActivity openHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        return home;
    }

    private static SignInDialog shownSignInDialog() {
        SignInDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SignInDialog && dialog.isShowing()) {
                found = (SignInDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void theHomeQueueShowsTheSignInAndTodaysRewardIsClaimedOnce() throws Exception {
        BackendServer server = AppHost.startBackend();
        signIn(server, "home-sign@example.com");
        openHome();

        SignInDialog dialog = shownSignInDialog();
        assertNotNull(dialog);
        assertEquals(7, ((RecyclerView) dialog.findViewById(R.id.dialog_signin_rec)).getAdapter().getItemCount());

        dialog.findViewById(R.id.dialog_signin_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));
        // Day 1 of the cycle gives 10 coins; the grid turns into the reward panel.
        assertEquals("10 coins", ((TextView) dialog.findViewById(R.id.dialog_signin_ok_text_top)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_signin_ok_Layout).getVisibility());
        dialog.dismiss();

        // Opening home again the same day: the server no longer queues the sign-in.
        openHome();
        assertNull(shownSignInDialog());
    }

    @Test
    public void aClaimTheServerRefusesClosesTheDialogWithoutAReward() throws Exception {
        BackendServer server = AppHost.startBackend();
        signIn(server, "home-twice@example.com");
        openHome();
        SignInDialog first = shownSignInDialog();
        assertNotNull(first);

        // A second home screen (the app opened again) queues the sign-in once more, and claims it there.
        openHome();
        SignInDialog second = shownSignInDialog();
        assertNotNull(second);
        assertFalse(first == second);
        second.findViewById(R.id.dialog_signin_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("10 coins", ((TextView) second.findViewById(R.id.dialog_signin_ok_text_top)).getText().toString());

        // The first dialog's claim the same day is refused by the server: it closes without a reward.
        first.findViewById(R.id.dialog_signin_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertFalse(first.isShowing());
        assertEquals(View.GONE, first.findViewById(R.id.dialog_signin_ok_Layout).getVisibility());
    }

    @Test
    public void signingInOnAGridWithNoDaySetClosesTheDialog() throws Exception {
        BackendServer server = AppHost.startBackend();
        signIn(server, "home-noday@example.com");
        HomeActivity home = openHome();

        SignInDialog dialog = new SignInDialog(home, new SignListBean());
        dialog.show();
        dialog.findViewById(R.id.dialog_signin_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
