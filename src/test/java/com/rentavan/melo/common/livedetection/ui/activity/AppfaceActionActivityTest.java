/*
 * Runs AppfaceActionActivity against the local backend, with the front camera stubbed through
 * FrontCamera.show. When bytes are before the camera, the screen finishes and opens
 * AppfaceAuthResultActivity, which shows the verified string, and the server marks the account
 * realPersonVerified. When nothing is before the camera, a retry dialog shows, and its positive
 * button runs the check again once bytes are set. tearDown clears the camera and signs out, so the
 * next test starts with neither.
 */
package com.rentavan.melo.common.livedetection.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import device.FrontCamera;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AppfaceActionActivityTest {

    /**
     * These bytes are put before the camera by the tests that expect a face to be found.
     */
    private static final byte[] FACE = {(byte) 0xFF, (byte) 0xD8, 7, 7, 7, (byte) 0xFF, (byte) 0xD9};

    @After
    public void tearDown() {
        FrontCamera.show(null);
        UserLoginInfo.getInstance().setLogin(false);
    }

    private static BackendState.Account signIn(BackendServer server, String email) {
        // System.nanoTime makes each call's email unique, so every call adds a fresh account.
        BackendState.Account account = server.state().addAccount(email + System.nanoTime() + "@example.com");
        // Setting uid and token before setLogin(true) signs the app in as that account without
        // going through a login screen.
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    @Test
    public void aDetectedFaceIsUploadedAndTheResultScreenOpens() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "qn-pass");
        FrontCamera.show(FACE);

        AppfaceActionActivity screen = Robolectric.buildActivity(AppfaceActionActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        // Three seconds of app time let the detection, upload and result steps run.
        AppHost.run(Duration.ofSeconds(3));

        assertTrue(screen.isFinishing());
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppfaceAuthResultActivity.class.getName(), opened.getComponent().getClassName());
        // The from extra set to record tells the result screen how it was reached.
        assertEquals("record", opened.getStringExtra("from"));
        AppfaceAuthResultActivity result = Robolectric.buildActivity(AppfaceAuthResultActivity.class, opened).setup().get();
        assertEquals(screen.getString(R.string.appface_result_verified),
                ((TextView) result.findViewById(R.id.appface_result_status)).getText().toString());
        assertTrue(server.state().profile.profileOf(account).realPersonVerified);
    }

    @Test
    public void noFaceOffersToRecordAgainAndAFaceThenPasses() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "qn-empty");

        AppfaceActionActivity screen = Robolectric.buildActivity(AppfaceActionActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        AppHost.run(Duration.ofSeconds(3));

        assertFalse(screen.isFinishing());
        assertFalse(server.state().profile.profileOf(account).realPersonVerified);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // While no face is shown, no result screen has been started.
        assertNull(shadowOf(screen).getNextStartedActivity());

        FrontCamera.show(FACE);
        // The positive button records again; the face was put before the camera just before this
        // tap.
        retry.findViewById(R.id.dialog_common_positive).performClick();
        AppHost.run(Duration.ofSeconds(3));

        assertTrue(server.state().profile.profileOf(account).realPersonVerified);
        assertEquals(AppfaceAuthResultActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
