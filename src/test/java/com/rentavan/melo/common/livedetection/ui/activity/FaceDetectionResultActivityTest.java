/*
 * Checks the face check that a signed-in woman reaches from her wallet. openFromWallet taps the
 * wallet's face_auth_view, builds HomeActivity from the intent that tap starts, then builds
 * FaceDetectionResultActivity from the intent the home screen starts. FrontCamera.show decides
 * whether a face is present, and the token in UserLoginInfo decides whether the backend accepts
 * the upload. Results are read from started intents, toasts, dialogs, and BackendState's profile
 * and face records. The After method clears the camera and removes the accounts whose emails start
 * with face-, which every test here uses.
 */
package com.rentavan.melo.common.livedetection.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.pay.wallet.MyWalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import device.FrontCamera;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FaceDetectionResultActivityTest {

    /**
     * These bytes are put before the camera by the tests that expect a face to be found.
     */
    private static final byte[] FACE = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** The backend lives on for the other tests of this JVM: the accounts made here go, and no one stays before the camera. */
    @After
    public void nobodyBeforeTheCamera() throws Exception {
        FrontCamera.show(null);
        BackendState state = AppHost.startBackend().state();
        // The removal holds the state's monitor, so it cannot interleave with other code that
        // synchronizes on the same state.
        synchronized (state) {
            state.accountsByEmail.keySet().removeIf(email -> email.startsWith("face-"));
        }
    }

    private static BackendState.Account woman(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        // Sex 2 is set both on the server account and in UserLoginInfo, so the server and the app
        // agree the signed-in user is a woman.
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** The wallet's real-person entry, routed by the home screen, opens the face check. */
    private static FaceDetectionResultActivity openFromWallet() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        View entry = wallet.findViewById(R.id.face_auth_view);
        // The entry must be visible; otherwise the test fails here rather than on a click that
        // does nothing.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // The wallet routes through HomeActivity, so two started intents are followed by hand
        // before the check screen is built.
        Intent home = shadowOf(wallet).getNextStartedActivity();
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent face = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(FaceDetectionResultActivity.class.getName(), face.getComponent().getClassName());
        return Robolectric.buildActivity(FaceDetectionResultActivity.class, face).setup().get();
    }

    @Test
    public void aFaceBeforeTheCameraVerifiesTheWomanAndTheResultScreenShowsWhatTheServerRecorded() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = woman(server, "face-pass@example.com");
        FrontCamera.show(FACE);

        FaceDetectionResultActivity check = openFromWallet();
        AppHost.run(Duration.ofSeconds(3));

        // Success finishes the check screen and starts the result screen.
        assertTrue(check.isFinishing());
        Intent opened = shadowOf(check).getNextStartedActivity();
        assertEquals(AppfaceAuthResultActivity.class.getName(), opened.getComponent().getClassName());
        AppfaceAuthResultActivity result = Robolectric.buildActivity(AppfaceAuthResultActivity.class, opened).setup().get();
        assertEquals(RuntimeText.get(R.string.appface_result_verified),
                ((TextView) result.findViewById(R.id.appface_result_status)).getText().toString());
        assertTrue(server.state().profile.profileOf(account).realPersonVerified);
        // The data extra carries the photo the server recorded for this uid, which is the value
        // getVerify_photo returns.
        assertEquals(server.state().face.verifications.get(account.uid).photo,
                ((com.rentavan.melo.data.bean.http.AppfaceAuthResponse.AppfaceAuthData) opened.getSerializableExtra("data")).getVerify_photo());
    }

    @Test
    public void withNoOneBeforeTheCameraTheCheckFailsAndClosesWithoutRecordingAnything() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = woman(server, "face-empty@example.com");

        FaceDetectionResultActivity check = openFromWallet();
        AppHost.run(Duration.ofSeconds(3));

        assertTrue(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
        // Without a face, the check ends with the fail_to_net toast and starts no result screen.
        assertEquals(RuntimeText.get(R.string.fail_to_net), ShadowToast.getTextOfLatestToast());
        assertFalse(server.state().profile.profileOf(account).realPersonVerified);
    }

    @Test
    public void anUploadTheServerRefusesOffersToRecordAgain() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = woman(server, "face-refused@example.com");
        FrontCamera.show(FACE);
        FaceDetectionResultActivity check = openFromWallet();
        // The session ends on the server while the face is being checked: the upload is refused.
        UserLoginInfo.getInstance().setToken("expired");
        AppHost.run(Duration.ofSeconds(3));

        // A refused upload keeps the screen open behind the retry dialog.
        assertFalse(check.isFinishing());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotNull(retry);
        assertTrue(retry.isShowing());
        assertFalse(server.state().profile.profileOf(account).realPersonVerified);
    }

    @Test
    public void recordingAgainAfterARefusedUploadChecksTheFaceAgain() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = woman(server, "face-again@example.com");
        FrontCamera.show(FACE);
        FaceDetectionResultActivity check = openFromWallet();
        UserLoginInfo.getInstance().setToken("expired");
        AppHost.run(Duration.ofSeconds(3));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());

        // Signed in again, the user records again.
        UserLoginInfo.getInstance().setToken(account.token);
        // two_button_left is this dialog's record-again button, and the valid token was restored
        // just before it is tapped.
        retry.findViewById(R.id.two_button_left).performClick();
        AppHost.run(Duration.ofSeconds(3));

        assertTrue(check.isFinishing());
        assertEquals(AppfaceAuthResultActivity.class.getName(),
                shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.state().profile.profileOf(account).realPersonVerified);
    }

    /**
     * Reads strings from the running application's resources, the same ones the app shows.
     */
    private static final class RuntimeText {
        static String get(int id) {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
        }
    }
}
