package com.rentavan.melo.component.vlive.pk.new0;

import android.app.Dialog;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.pk.new0.helper.PkHelper;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PKHomeDialogTest {

    private BackendServer server;
    private BackendState.Account host;

    private FragmentActivity openPkHome(String email) throws Exception {
        server = AppHost.startBackend();
        host = server.state().addAccount(email);
        UserLoginInfo.getInstance().setUid(host.uid);
        UserLoginInfo.getInstance().setToken(host.token);
        UserLoginInfo.getInstance().setSex(host.sex);
        UserLoginInfo.getInstance().setLogin(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the live room opens it
        PKHomeDialog dialog = new PKHomeDialog();
        dialog.setCallback(null);
        dialog.show(activity.getSupportFragmentManager(), null);
        AppHost.run(Duration.ofSeconds(2));
        return activity;
    }

    @After
    public void stopMatching() {
        PkHelper.Companion.getInstance().stopPkRequest();
        // sign-in state is static: leave none behind for the next test class
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void aSettingIsSavedAndReadBack() throws Exception {
        FragmentActivity activity = openPkHome("pk-settings@example.com");
        PKHomeDialog home = (PKHomeDialog) activity.getSupportFragmentManager().getFragments().get(0);
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        home.requireView().findViewById(R.id.dialogPkHomeSetting).performClick();
        AppHost.run(Duration.ofSeconds(2));
        Dialog settings = ShadowDialog.getLatestDialog();
        ImageView follow = settings.findViewById(R.id.dialogPkSettingFollow);
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        follow.performClick();
        AppHost.run(Duration.ofSeconds(2));
        // "only hosts I follow may invite me" is on: the server keeps 0 for it
        assertEquals(0, server.state().pk.setting(host.uid, "pk_invite_set"));
        settings.dismiss();

        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();

        home.requireView().findViewById(R.id.dialogPkHomeSetting).performClick();
        AppHost.run(Duration.ofSeconds(2));
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.ic_pk_setting_on,
                shadowOf(((ImageView) again.findViewById(R.id.dialogPkSettingFollow)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLiveHostStartsAndCancelsARandomMatch() throws Exception {
        FragmentActivity activity = openPkHome("pk-live-host@example.com");
        server.state().pk.goLive(host, "My room");
        PKHomeDialog home = (PKHomeDialog) activity.getSupportFragmentManager().getFragments().get(0);
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        home.requireView().findViewById(R.id.dialogPkMatchBt).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(server.state().pk.matching.contains(host.uid));
        PkShadeDialog shade = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PkShadeDialog) shade = (PkShadeDialog) f;
        }
        assertNotNull(shade);

        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();

        shade.requireView().findViewById(R.id.dialogPkMatchStop).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertFalse(server.state().pk.matching.contains(host.uid));
    }

    @Test
    public void aHostWhoIsNotLiveIsRefused() throws Exception {
        FragmentActivity activity = openPkHome("pk-not-live@example.com");
        PKHomeDialog home = (PKHomeDialog) activity.getSupportFragmentManager().getFragments().get(0);
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        home.requireView().findViewById(R.id.dialogPkMatchBt).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("Start your live first", ShadowToast.getTextOfLatestToast());
        assertFalse(server.state().pk.matching.contains(host.uid));
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof PkShadeDialog);
        }
    }
}
