/*
 * Drives the screen for replacing the live cover, from opening it to confirming a picked picture.
 * pickAndConfirm does the steps in order. It opens the screen with an empty cover url, state 0 and
 * live type 2, then closes the tips dialog shown at start. Next it presses choose and answers the
 * picker with a temporary file holding the given bytes, then confirms. Finally it polls until the
 * screen finishes or shows a toast. One test checks that the picture's bytes reach the backend and
 * that the result intent reports state 1. The other checks that an empty file is refused with no
 * upload and no result.
 */
package com.rentavan.melo.component.vlive.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import backend.LiveCoverEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FTReplaceLiveCoverActivityTest {

    private BackendServer server;
    private BackendState.Account account;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        account = server.state().addAccount("cover" + System.nanoTime() + "@example.com");
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
    }

    @After
    public void signOut() {
        // The login flag is reset so that later tests do not start signed in.
        UserLoginInfo.getInstance().setLogin(false);
    }

    /** Opens the screen as an intent would, closes the cover tips, picks a picture holding content and confirms. */
    private FTReplaceLiveCoverActivity pickAndConfirm(byte[] content, File picture) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FTReplaceLiveCoverActivity.class)
                .putExtra("live_cover_url", "").putExtra("live_cover_state", 0).putExtra("live_type", 2);
        FTReplaceLiveCoverActivity activity = Robolectric.buildActivity(FTReplaceLiveCoverActivity.class, intent).setup().get();
        // A tips dialog opens along with the screen and must be closed before the choose button is
        // used. The assertion below confirms it is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.method_colse).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TextView choose = activity.findViewById(R.id.choice_img);
        assertEquals(activity.getString(R.string.live_cover_edit), choose.getText().toString());
        choose.performClick();
        // Robolectric records the picker request instead of launching it. receiveResult then
        // answers that exact intent with a file Uri, as if the user had picked it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The file is written before the result is delivered, so the content is already there when
        // the screen reads the picked Uri.
        Files.write(picture.toPath(), content);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        activity.findViewById(R.id.yes_btn).performClick();
        // The upload answers on its own thread: wait for the screen to finish or tell why not.
        for (int i = 0; i < 50 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            AppHost.run(Duration.ofMillis(300));
        }
        return activity;
    }

    @Test
    public void aPickedPictureBecomesTheCoverUnderReview() throws Exception {
        // A few bytes that the test compares byte for byte with what the backend stored.
        byte[] pixels = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7, 6};
        File picture = File.createTempFile("cover", ".jpg");
        FTReplaceLiveCoverActivity activity = pickAndConfirm(pixels, picture);

        LiveCoverEndpoints.Cover cover = server.state().liveCovers.covers.get(account.uid);
        // cover.file is the key under which the uploaded bytes were stored in the server's files
        // map.
        assertArrayEquals(pixels, server.state().files.get(cover.file));
        assertEquals(2, cover.liveType);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(picture.getAbsolutePath(), result.getStringExtra("live_cover_path"));
        // The screen was opened with state 0 and returns 1 once the upload succeeds.
        assertEquals(1, result.getIntExtra("live_cover_state", 0));
        assertEquals(2, result.getIntExtra("live_type", 0));
    }

    @Test
    public void anEmptyPictureIsRefusedAndNothingIsReturned() throws Exception {
        // A zero-byte file gets through the picker but is stopped at confirm.
        FTReplaceLiveCoverActivity activity = pickAndConfirm(new byte[0], File.createTempFile("empty", ".jpg"));

        assertEquals("Please choose a picture", ShadowToast.getTextOfLatestToast());
        assertNull(server.state().liveCovers.covers.get(account.uid));
        assertFalse(activity.isFinishing());
        // No result was set, so the caller would receive nothing.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
