/*
 * Checks the video play screen that offers a video chat with the clip's owner. Each test seeds an
 * owner whose price is 30 and a viewer with 500 coins, and grants camera and microphone. It then
 * opens the screen with the realtime status it needs. Taps on the video toggle the play icon, and
 * the chat button either records a call to the owner on the server or, with status 0, is refused
 * with a toast. Every test ends by hanging up.
 */
package com.rentavan.melo.component.video;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.rentavan.melo.R;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class VideoPlayNewActivityTest {

    /**
     * A count of tests started in this JVM; it is static, so it keeps growing across test
     * instances.
     */
    private static int testsRun;
    private BackendServer server;
    private BackendState.Account owner;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        // Camera and microphone are granted up front, so the screen finds both permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        owner = server.state().addAccount("video-owner" + System.nanoTime() + "@example.com");
        owner.sex = 2;
        owner.nickname = "Noor";
        // The owner's price is 30, the same value passed as EXTRA_VIDEO_PRICE and shown in the
        // price text.
        server.state().profile.profileOf(owner).prices.put(4, 30);
        BackendState.Account me = server.state().addAccount("video-viewer" + System.nanoTime() + "@example.com");
        me.sex = 1;
        me.coins = 500;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        // The tap guard remembers the last tap's time, and each test starts the clock afresh: move it past earlier taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10L * ++testsRun));
    }

    @After
    public void endCall() {
        // The call manager is a singleton, so any call a test started is ended here before the
        // next test begins.
        AvChatManager.getInstance().hangup(false, null);
    }

    /**
     * The realtime status decides the chat button's outcome: the tests open with 1 when a call
     * must go out and 0 when it must be refused.
     */
    private VideoPlayNewActivity open(int realtimeStatus) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayNewActivity.class)
                .putExtra("path", server.state().fileUrl("clip.mp4"))
                .putExtra(VideoPlayNewActivity.EXTRA_SHOW_VIDEO_CHAT, true)
                .putExtra(VideoPlayNewActivity.EXTRA_TO_UID, String.valueOf(owner.uid))
                .putExtra(VideoPlayNewActivity.EXTRA_NICKNAME, "Noor")
                .putExtra(VideoPlayNewActivity.EXTRA_VIDEO_PRICE, "30")
                .putExtra(VideoPlayNewActivity.EXTRA_REALTIME_STATUS, realtimeStatus);
        VideoPlayNewActivity activity = Robolectric.buildActivity(VideoPlayNewActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void theVideoPlaysPausesOnATapAndItsChatButtonAsksForACall() throws Exception {
        VideoPlayNewActivity activity = open(1);
        assertEquals("30", ((android.widget.TextView) activity.findViewById(R.id.price_text)).getText().toString());

        activity.findViewById(R.id.video_view).performClick();
        // The first tap pauses the video and shows the play icon; the second resumes it and hides
        // the icon.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_icon).getVisibility());
        activity.findViewById(R.id.video_view).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.play_icon).getVisibility());

        // Only growth is counted, because the call list may already hold calls from before this
        // tap.
        int before = server.state().calls.calls.size();
        activity.findViewById(R.id.vp_video_chat_btn).performClick();
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(server.state().calls.calls.size() > before);
        // The newest call must be to the clip's owner.
        assertEquals(owner.uid, server.state().calls.calls.get(server.state().calls.calls.size() - 1).calleeUid);
    }

    @Test
    public void theChatButtonIsRefusedWhenTheUserTakesNoVideoCalls() throws Exception {
        VideoPlayNewActivity activity = open(0);
        int before = server.state().calls.calls.size();

        activity.findViewById(R.id.vp_video_chat_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reject_video_audio_tips), ShadowToast.getTextOfLatestToast());
        // A refused tap adds no call on the server.
        assertEquals(before, server.state().calls.calls.size());
    }
}
