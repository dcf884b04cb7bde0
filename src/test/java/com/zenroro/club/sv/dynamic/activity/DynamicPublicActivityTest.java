/*
 * Checks the post-publishing screen: album pictures and camera photos fill the image grid, and
 * text with a picture is uploaded and published. Posts without media, or with an upload the server
 * refuses, publish nothing. Each test signs in a fresh account on the local backend and opens the
 * screen, closing the posting-rules dialog if it shows. Media goes through the app's
 * MediaPickerActivity: the screen's request is captured and the picker is built from it. The
 * picker's own request is answered by a DeviceAnswer, and the picker's result is fed back to the
 * screen. Outcomes are read from the toast, the activity result, and the backend's stored feed and
 * files.
 */
package com.zenroro.club.sv.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.dynamic.Dynamic;
import com.zenroro.club.sv.logic.router.MediaPickerActivity;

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
import backend.FeedEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DynamicPublicActivityTest {

    /**
     * Counts the tests this class has run, so each signIn pushes the main looper's clock further
     * than the one before.
     */
    private static int testsRun;
    private BackendServer server;
    private BackendState.Account account;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        // System.nanoTime makes each test's address unique, so addAccount never gets an address
        // used earlier.
        account = server.state().addAccount("poster" + System.nanoTime() + "@example.com");
        // Sex 2 is set both on the backend account and in the local session, so the two agree.
        account.sex = 2;
        account.nickname = "Ana";
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        // The double-tap guard remembers the last tap's time, and each test starts the clock afresh:
        // move it past the taps of earlier tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10L * ++testsRun));
    }

    private DynamicPublicActivity open() throws Exception {
        DynamicPublicActivity activity = Robolectric.buildActivity(DynamicPublicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicPublicActivity.class)).setup().get();
        // The posting rules show on the first visits; "Got it" closes them.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_tips_ok).performClick();
        }
        // One second of host loop lets the screen's start-up work settle before the test acts on
        // it.
        AppHost.run(Duration.ofSeconds(1));
        return activity;
    }

    /** How the device's album or camera answers what the app's picker asked. */
    private interface DeviceAnswer {
        /**
         * Returns the result data the device sends back to the picker; null means a result that
         * carries no data.
         */
        Intent answer(Intent asked) throws Exception;
    }

    /** Taps button, which opens the app's picker; it asks the device, which answers, and the picker answers the screen. */
    private static void choose(DynamicPublicActivity activity, int button, DeviceAnswer device) throws Exception {
        activity.findViewById(button).performClick();
        // The screen's request to the picker is captured instead of started, and the picker is
        // built by hand from that same intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        MediaPickerActivity mediaPicker = Robolectric.buildActivity(MediaPickerActivity.class, picker.intent).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(mediaPicker).getNextStartedActivityForResult();
        // The device's answer goes back with RESULT_OK, paired with the picker's own request
        // intent, as the system would deliver it.
        shadowOf(mediaPicker).receiveResult(asked.intent, Activity.RESULT_OK, device.answer(asked.intent));
        // The picker's result code and data are passed to the screen unchanged, so the screen sees
        // exactly the picker's output.
        shadowOf(activity).receiveResult(picker.intent, shadowOf(mediaPicker).getResultCode(), shadowOf(mediaPicker).getResultIntent());
    }

    /** The picture button: the album answers with the address of a picture holding [content]. */
    private static void pickPicture(DynamicPublicActivity activity, byte[] content) throws Exception {
        choose(activity, R.id.dynamic_public_bottom_picture, asked -> {
            // The album must be asked with ACTION_PICK; any other action fails the test here.
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            // A real temporary file holds the content, and its file address is the only data in
            // the answer.
            File picture = File.createTempFile("picked", ".jpg");
            Files.write(picture.toPath(), content);
            return new Intent().setData(Uri.fromFile(picture));
        });
    }

    @Test
    public void aPhotoTakenWithTheCameraJoinsThePicturesChosen() throws Exception {
        DynamicPublicActivity activity = open();
        pickPicture(activity, new byte[]{1, 2});
        // The camera writes the file behind the address it was given (one of the cache's shared files)
        // and answers with no address.
        choose(activity, R.id.dynamic_public_bottom_camera, asked -> {
            // The picker gives the camera its target through EXTRA_OUTPUT. Only that address's
            // last segment is used to place the file under the cache's share/picked folder.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(activity.getCacheDir(), "share/picked/" + output.getLastPathSegment()).toPath(), new byte[]{3, 4});
            return null;
        });

        // Both pictures, then the add cell.
        RecyclerView images = activity.findViewById(R.id.dynamic_public_imgs_recyclerview);
        // The adapter's data is counted rather than laid-out children, so no measure or layout is
        // needed.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) images.getAdapter()).getData().size());
    }

    @Test
    public void publishesTextWithAPictureChosenInThePicker() throws Exception {
        DynamicPublicActivity activity = open();
        ((EditText) activity.findViewById(R.id.dynamic_public_content)).setText("Sunset at the beach");

        // These exact bytes are later compared with the file the server stored, showing the upload
        // sent the picked file unchanged.
        byte[] pixels = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6};
        pickPicture(activity, pixels);

        activity.findViewById(R.id.top_right_text_btn).performClick();
        // Two seconds lets both the upload and the publish request finish before the results are
        // checked.
        AppHost.run(Duration.ofSeconds(2));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.published), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The finished screen hands the new post back as a serializable Dynamic under the extra
        // named dynamic.
        Dynamic returned = (Dynamic) shadowOf(activity).getResultIntent().getSerializableExtra("dynamic");
        assertEquals("Sunset at the beach", returned.getContent());

        // The returned post id is looked up in the backend feed to check who posted it and which
        // image it stores.
        FeedEndpoints.Post post = server.state().feed.find(returned.getDynamic_id());
        assertEquals(account.uid, post.uid);
        assertEquals(1, post.imgs.size());
        // The stored file's key is the part of the image address after its final slash.
        String stored = post.imgs.get(0).substring(post.imgs.get(0).lastIndexOf('/') + 1);
        assertArrayEquals(pixels, server.state().files.get(stored));
    }

    @Test
    public void aPostWithoutPictureOrVideoIsRefused() throws Exception {
        DynamicPublicActivity activity = open();
        // The feed size is taken before the tap; an unchanged size afterwards shows that no post
        // was created.
        int before = server.state().feed.posts.size();
        ((EditText) activity.findViewById(R.id.dynamic_public_content)).setText("Only words");

        activity.findViewById(R.id.top_right_text_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_moment_not_select), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.state().feed.posts.size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anUploadTheServerRefusesPublishesNothing() throws Exception {
        DynamicPublicActivity activity = open();
        int before = server.state().feed.posts.size();
        // An empty picture file: the server refuses to store it.
        pickPicture(activity, new byte[0]);

        activity.findViewById(R.id.top_right_text_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));

        // The commit_fail toast and the unchanged feed show that a refused upload stops the
        // publish step.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.commit_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.state().feed.posts.size());
        assertTrue(!activity.isFinishing());
    }
}
