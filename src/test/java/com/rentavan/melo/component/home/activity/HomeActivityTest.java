/*
 * Drives the home screen under Robolectric against an in-process backend. Each test seeds
 * BackendState and signs in, either by writing uid and token into the UserLoginInfo singleton or
 * through the email screen. It then builds HomeActivity with setup() and advances simulated time
 * with AppHost.run, so queued requests and pop-ups finish before the assertions. The tests cover
 * the pager and tab bar and the URI extras, then that start-up requests reach the backend and
 * their answers land in app-wide caches. The last covers the default-area prompt and what its OK
 * button writes back. Singletons outlive each test, so leftovers are cleared or sidestepped with
 * unique addresses.
 */
package com.rentavan.melo.component.home.activity;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import android.content.Intent;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.login.EmailLoginActivityTest;
import com.rentavan.melo.component.vip.help.VipManager;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.QuickCommentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import constants.LoginConstants;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensWithItsTabsForASignedInUser() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("home@example.com");
        // Setting the session straight on the singleton skips the login screens; uid and token
        // come from the backend account so later requests go out as it.
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setLogin(true);

        // The extras ride on the home intent so the test can check they end up in uriType and
        // uriParam.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(org.robolectric.RuntimeEnvironment.getApplication())
                        .putExtra(LoginConstants.EXTRA_URI_TYPE, "live")
                        .putExtra(LoginConstants.EXTRA_URI_PARAM, "42")).setup().get();
        // One second of simulated time lets the work queued by setup() run before the views are
        // read.
        AppHost.run(Duration.ofSeconds(1));

        ViewPager2 pager = home.findViewById(R.id.home_pager);
        LinearLayout tabBar = home.findViewById(R.id.home_tab_bar);
        assertNotNull(pager.getAdapter());
        // One bottom tab per page that is in the build (the live, find, messages and me pages so far).
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(4, tabBar.getChildCount());
        // uriType and uriParam are read as fields, so they must stay visible to this package.
        assertEquals("live", home.uriType);
        assertEquals("42", home.uriParam);
        assertFalse(home.isFinishing());
    }

    @Test
    public void itsStartUpAsksTheBackendAndKeepsTheAnswers() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState state = server.state();
        // nanoTime in the address keeps it unused by accounts earlier tests added to the same
        // backend.
        String email = "start" + System.nanoTime() + "@example.com";
        BackendState.Account account = state.addAccount(email);
        account.nickname = "Sam";
        account.sex = 1;
        // Seeds VIP type 2, which the cached VIP info is later expected to hold.
        state.vip.vipTypes.put(account.uid, 2);
        // The code "TW" is what the stored default location name is later checked against as
        // "Taiwan".
        state.settingsOf(account).location = "TW";
        // A unique word lets the assertions find this test's blocked word and quick comment among
        // ones other tests added.
        String word = "w" + System.nanoTime();
        state.startup.blockedWords.add(word);
        state.startup.addQuickComment("Well said " + word);

        // Signing in through the email screen makes the session come from the login response; the
        // intent it returns must target HomeActivity.
        Intent next = EmailLoginActivityTest.signIn(state, email);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Six seconds covers the start-up requests that run after the screen is set up.
        AppHost.run(Duration.ofSeconds(6));

        // The start-up reached the backend as the signed-in account.
        assertNotNull(state.startup.fcmTokens.get(account.uid));
        // Each count is exactly 1, so one home screen must send each of these requests once, not
        // repeat it.
        assertEquals(Integer.valueOf(1), state.startup.permanentNoticeRequests.get(account.uid));
        assertEquals(Integer.valueOf(1), state.startup.fateBellMarks.get(account.uid));
        // The mid token the backend issued for this uid must be the one kept in UserLoginInfo.
        assertEquals(state.startup.midTokens.get(account.uid), UserLoginInfo.getInstance().getMidToken());
        // And its answers are where the app reads them.
        List<String> comments = new ArrayList<>();
        // Quick comments are compared by their message text only.
        for (QuickCommentInfo comment : AppConfigManager.getInstance().getQuickComments()) {
            comments.add(comment.getMsg());
        }
        assertTrue(comments.contains("Well said " + word));
        assertEquals(2, VipManager.INSTANCE.getCachedVipInfo().getVip_type());
        assertTrue(filter.DirtyWordFilter.getInstance().getWords().contains(word));
        // The location code arrives as a display name under "user_default_location_name".
        assertEquals("Taiwan", UserLoginInfo.getInstance().getSpUtils().get("user_default_location_name", ""));
    }

    @Test
    public void theAreaPromptNamesTheAreaTheServerProposesAndItsOkKeepsIt() throws Exception {
        BackendState state = AppHost.startBackend().state();
        BackendState.Account account = state.addAccount("area" + System.nanoTime() + "@example.com");
        // Only a proposed area is set while location stays empty, which is the case the prompt is
        // for.
        state.settingsOf(account).proposedLocation = "TW";
        // An account already signed in today keeps the daily sign-in pop-up from coming first in
        // the queue.
        BackendState.SignState signedToday = new BackendState.SignState();
        signedToday.daysSigned = 1;
        // The backend's clock gives "today", so the date matches the server's own check.
        signedToday.lastSigned = java.time.LocalDate.now(state.clock);
        state.signStates.put(account.uid, signedToday);
        // What earlier tests' home screens left queued goes as a log-out would drop it.
        com.rentavan.melo.component.dialog.manager.DialogManager2.Companion.getInstance().clear();
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setLogin(true);

        Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup();
        // Sixteen seconds leaves time for the queued pop-ups to reach the area prompt.
        AppHost.run(Duration.ofSeconds(16));
        android.app.Dialog prompt = null;
        // The last showing TwoButtonDialog in the list is taken as the prompt.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof app.ui.dialog.TwoButtonDialog && dialog.isShowing()) {
                prompt = dialog;
            }
        }
        assertNotNull(prompt);
        assertEquals("Your default area is Taiwan. Keep it?",
                ((android.widget.TextView) prompt.findViewById(R.id.two_button_message)).getText().toString());
        // Showing the prompt saves nothing; the location stays empty until OK is tapped.
        assertEquals("", state.settingsOf(account).location);

        // two_button_right is OK: it saves the proposed "TW" and marks the location as no longer
        // modifiable.
        prompt.findViewById(R.id.two_button_right).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("TW", state.settingsOf(account).location);
        assertFalse(state.settingsOf(account).locationModifiable);
    }
}
