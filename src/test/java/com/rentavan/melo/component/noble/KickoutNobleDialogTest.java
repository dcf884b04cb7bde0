/*
 * Checks where the kick-out noble dialog sends a user who is not a noble. Tapping the dialog's
 * layout closes the dialog and asks the server. The server's answer reaches the home screen as a
 * route intent naming the noble centre and the privilege. Handing that intent back to the same
 * home screen then opens the noble centre page in the app's web screen.
 */
package com.rentavan.melo.component.noble;

import android.app.Dialog;
import android.content.Intent;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import constants.LoginConstants;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class KickoutNobleDialogTest {

    @Test
    public void viewingThePrivilegeGoesWhereTheServerSays() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("noble@example.com");
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);

        // The controller is kept rather than only the activity, because newIntent is delivered
        // through it later.
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
        HomeActivity home = controller.get();
        AppHost.run(Duration.ofMillis(500));
        // What LifecycleManager does as the screen resumes (it follows only the first application of a test JVM).
        ActivityStack.setCurrentActivityRef(new WeakReference<>(home));
        // Earlier starts from setting up the home screen are dropped, so the next started activity
        // is the one caused by the dialog.
        shadowOf(home).clearNextStartedActivities();
        // The dialog is built on the home screen, so any activity it starts is recorded on that
        // activity's shadow.
        new KickoutNobleDialog(home).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        dialog.findViewById(R.id.kickout_noble_layout).performClick();
        // The dialog closes on the tap itself, before the server's answer arrives a second later.
        assertFalse(dialog.isShowing());
        AppHost.run(Duration.ofSeconds(1));

        // Not a noble: the server sends the user to the noble centre on this privilege.
        Intent jump = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("noble_center", jump.getStringExtra(LoginConstants.EXTRA_URI_TYPE));
        assertEquals("prevent_being_blocked", jump.getStringExtra(LoginConstants.EXTRA_URI_PARAM));

        // The home screen follows the route: the noble centre page in the app's web screen.
        controller.newIntent(jump);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("com.rentavan.melo.component.web.activity.H5WebViewActivity", page.getComponent().getClassName());
        // The page's address must equal the configured noble centre URL, passed in the web
        // screen's URL extra.
        assertEquals(api.ApiUrls.getUrl(api.ApiUrls.NOBLE_CENTER), page.getStringExtra(params.ApiParams.EXTRA_URL));
    }
}
