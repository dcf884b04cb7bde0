package com.zenroro.club.sv.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.luck.picture.lib.entity.LocalMedia;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.dynamic.Dynamic;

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
import java.util.ArrayList;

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

    private static int testsRun;
    private BackendServer server;
    private BackendState.Account account;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        account = server.state().addAccount("poster" + System.nanoTime() + "@example.com");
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
        AppHost.run(Duration.ofSeconds(1));
        return activity;
    }

    /** The picture button opens the picker; the picker answers with a picture holding [content]. */
    private static void pickPicture(DynamicPublicActivity activity, byte[] content) throws Exception {
        activity.findViewById(R.id.dynamic_public_bottom_picture).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        File picture = File.createTempFile("picked", ".jpg");
        Files.write(picture.toPath(), content);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        media.setPictureType("image/jpeg");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_list", chosen));
    }

    @Test
    public void publishesTextWithAPictureChosenInThePicker() throws Exception {
        DynamicPublicActivity activity = open();
        ((EditText) activity.findViewById(R.id.dynamic_public_content)).setText("Sunset at the beach");

        byte[] pixels = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6};
        pickPicture(activity, pixels);

        activity.findViewById(R.id.top_right_text_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.published), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Dynamic returned = (Dynamic) shadowOf(activity).getResultIntent().getSerializableExtra("dynamic");
        assertEquals("Sunset at the beach", returned.getContent());

        FeedEndpoints.Post post = server.state().feed.find(returned.getDynamic_id());
        assertEquals(account.uid, post.uid);
        assertEquals(1, post.imgs.size());
        String stored = post.imgs.get(0).substring(post.imgs.get(0).lastIndexOf('/') + 1);
        assertArrayEquals(pixels, server.state().files.get(stored));
    }

    @Test
    public void aPostWithoutPictureOrVideoIsRefused() throws Exception {
        DynamicPublicActivity activity = open();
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

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.commit_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.state().feed.posts.size());
        assertTrue(!activity.isFinishing());
    }
}
