/*
 * Checks the video recording screen. A six-second clip can be confirmed, passed to
 * VideoTrimActivity and handed back as a LocalMedia, while a one-second clip is refused with a
 * toast. Before each test, camera and audio permissions are granted and ShadowCamera registers a
 * back camera as id 0 and a front camera as id 1 with orientation 270. recordFor taps the record
 * button once to start and once more to stop, with the requested time in between.
 */
package com.zenroro.club.sv.dynamic.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.rentavan.melo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class VideoRecordActivityTest {

    @Before
    public void phoneWithCameras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    private VideoRecordActivity recordFor(long ms) throws InterruptedException {
        VideoRecordActivity screen = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class)).setup().get();
        View button = screen.findViewById(R.id.activity_video_show_record_btn);
        button.performClick();
        for (long t = 0; t < ms; t += 100) { // the screen times a clip by the wall clock
            // Each 100 ms step advances both the main looper, running queued UI work, and real
            // time through sleep. So 6000 ms takes 60 steps and about 6 real seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The second tap on the same button stops the recording.
        button.performClick();
        return screen;
    }

    @Test
    public void aSixSecondClipIsSavedTrimmedAndHandedBack() throws Exception {
        VideoRecordActivity screen = recordFor(6000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_video_show_record_ok).getVisibility());

        screen.findViewById(R.id.activity_video_show_record_ok).performClick();
        Intent trim = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        String path = trim.getStringExtra("path");
        // The recorded file holds a number as text, checked to be at least the 6000 ms that were
        // recorded.
        assertTrue(Long.parseLong(new String(Files.readAllBytes(new File(path).toPath())).trim()) >= 6000);

        VideoTrimActivity trimScreen = Robolectric.buildActivity(VideoTrimActivity.class, trim).setup().get();
        trimScreen.findViewById(R.id.video_trim_done).performClick();
        assertTrue(trimScreen.isFinishing());
        // The trim screen's result reaches the record screen by hand with RESULT_OK, as the system
        // would deliver it once the trim screen finishes.
        shadowOf(screen).receiveResult(trim, Activity.RESULT_OK, shadowOf(trimScreen).getResultIntent());

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        LocalMedia media = (LocalMedia) shadowOf(screen).getResultIntent().getSerializableExtra("localMedia");
        // The handed-back media points at the same file that was given to the trim screen.
        assertEquals(path, media.getPath());
        assertEquals("video/mp4", media.getPictureType());
    }

    @Test
    public void aClipUnderFiveSecondsIsRefused() throws Exception {
        VideoRecordActivity screen = recordFor(1000);
        screen.findViewById(R.id.activity_video_show_record_ok).performClick();
        // No activity starts for the short clip, so the trim screen is never opened.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.video_too_short), ShadowToast.getTextOfLatestToast());
    }
}
