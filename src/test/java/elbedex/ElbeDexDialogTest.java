/*
 * Exercises the room's timed reward box in four parts: fetching the box over the HTTP API, the
 * countdown that gates the claim dialog, the result dialog for an empty reward, and a full
 * tap-to-reward path inside LiveOnActivity. The first and last tests sign a viewer in through
 * UserLoginInfo and sign out at the end, because that state is static. The middle test needs no
 * server. Network answers are awaited by running the main looper with AppHost.run rather than by
 * blocking the thread.
 */
package elbedex;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.live.ElbeDexInfoResponse;
import com.zenroro.club.sv.common.net.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiUrls;
import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import util.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ElbeDexDialogTest {

    @Test
    public void theBoxIsClaimedOnlyOnceItsCountdownIsOver() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("box-host@example.com");
        // The box belongs to the host's room; the request below is made as the separate viewer
        // account.
        BackendState.Room room = server.state().pk.goLive(host, "Box room");
        BackendState.Account viewer = server.state().addAccount("box-viewer@example.com");
        UserLoginInfo.getInstance().setUid(viewer.uid);
        UserLoginInfo.getInstance().setToken(viewer.token);
        UserLoginInfo.getInstance().setSex(viewer.sex);
        UserLoginInfo.getInstance().setLogin(true);

        // the room asks for its box as LiveRoomFragment.loadBoxInfo does
        HashMap<String, String> map = CommonUtils.createParams();
        // Starts from the common parameter map and adds only roomid, the server room's uid.
        map.put("roomid", String.valueOf(room.uid));
        AtomicReference<ElbeDexInfoResponse> box = new AtomicReference<>();
        // The handler parses the body as ElbeDexInfoResponse. The AtomicReference lets the
        // anonymous class hand the result back, and it stays null if onSuccess never runs.
        HttpClient.request(ApiUrls.getUrl("/live/box/getNewBox"), new RequestParams(map),
                new JSONHttpResponseHandler(ElbeDexInfoResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse res) {
                        box.set((ElbeDexInfoResponse) res);
                    }
                });
        // Two seconds let the network thread answer and post onSuccess to the main thread before
        // the assertions read the box.
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(1, box.get().getResult());
        assertEquals("Lucky box", box.get().getData().getBox_title());
        int left = box.get().getData().getBox_countdown();
        assertTrue(left > 0);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger claims = new AtomicInteger();
        // The countdown comes in seconds and the dialog takes milliseconds, so 30 becomes 30000.
        // The claim action only increments a counter, so the test can count how many claims went
        // through.
        ElbeDexDialog dialog = new ElbeDexDialog(activity, box.get().getData(), left * 1000L, claims::incrementAndGet);
        dialog.show();
        TextView claim = dialog.findViewById(R.id.dialog_elbe_dex_box_bt);
        // still counting down: the tap is refused
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        claim.performClick();
        assertEquals(0, claims.get());
        // While time remains, the click must not reach the claim action, and the label is the
        // claim text followed by " (" and the time left.
        assertTrue(claim.getText().toString().startsWith(activity.getString(R.string.live_get_box) + " ("));

        // Setting the remaining time to 0 ends the countdown: the next tap claims exactly once,
        // and the label loses its bracketed time.
        dialog.updateCountdown(0L);
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        claim.performClick();
        assertEquals(1, claims.get());
        assertEquals(activity.getString(R.string.live_get_box), claim.getText().toString());
        // sign-in state is static: leave none behind for the next test class
        UserLoginInfo.getInstance().setLogin(false);
    }

    /** A reward that names no item still opens its result dialog, its title shown and the second slot hidden. */
    @Test
    public void aRewardWithNoItemsStillShowsItsResult() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gson builds a reward whose box_detail list is empty. The result dialog gets null and 1
        // as its last two arguments and is still expected to show.
        com.rentavan.melo.data.bean.live.ElbeDexReward reward = new com.google.gson.Gson().fromJson(
                "{\"box_title\":\"You opened the lucky box\",\"box_detail\":[]}", com.rentavan.melo.data.bean.live.ElbeDexReward.class);
        ElbeDexResultDialog result = new ElbeDexResultDialog(activity, reward, null, 1);
        result.show();
        assertTrue(result.isShowing());
        assertEquals("You opened the lucky box", ((TextView) result.findViewById(R.id.dialog_elbe_dex_result_title)).getText().toString());
        // With no items, the second gift slot is expected to be GONE.
        assertEquals(android.view.View.GONE, result.findViewById(R.id.dialog_elbe_dex_result_gift2_layout).getVisibility());
    }

    /** The room's open box, touched by finger on a phone's screen, is claimed: the result dialog shows the coins the backend gave. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void theRoomsOpenBoxTappedShowsTheReward() throws Exception {
        BackendServer server = AppHost.startBackend();
        // System.nanoTime makes the e-mail unique on the shared server. Coins start at 0, so the
        // final balance equals the box's reward.
        BackendState.Account me = server.state().addAccount("box-tap" + System.nanoTime() + "@example.com");
        me.coins = 0;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        // Logs the NIM client in as the same account, using its IM token, before the room opens.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.uid), me.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        BackendState.Room room = server.state().addRoom("Box Host", "Box night", "BR", "pt", "music");
        // the room's box opens at once: the entry answer brings it open and the room shows it by itself
        int seconds = server.state().pk.boxSeconds;
        // The server's box delay is saved and set to 0 so that the room's entry answer carries a
        // box that is already open.
        server.state().pk.boxSeconds = 0;
        ActivityController<LiveOnActivity> controller = Robolectric.buildActivity(LiveOnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                        .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid))).setup();
        AppHost.run(Duration.ofSeconds(2));
        // Restored once the room has loaded, because the server state is shared with later tests.
        server.state().pk.boxSeconds = seconds;
        TextView boxTime = controller.get().findViewById(R.id.room_box_time);
        // An open box shows the plain claim text, with no countdown.
        assertEquals(controller.get().getString(R.string.live_get_box), boxTime.getText().toString());

        // Goes through LiveOnActivityTest.touch rather than performClick, so the tap passes
        // through the view's touch handling as a finger's would.
        com.rentavan.melo.component.vlive.ui.live.LiveOnActivityTest.touch(controller.get(), controller.get().findViewById(R.id.room_box_layout));
        AppHost.run(Duration.ofSeconds(2));

        // From 0 coins, the balance now equals the server's boxCoins. The first result slot shows
        // that balance as "x" plus the number, so 50 coins read "x50".
        assertEquals(server.state().pk.boxCoins, me.coins);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof ElbeDexResultDialog && result.isShowing());
        assertEquals("x" + me.coins, ((TextView) result.findViewById(R.id.dialog_elbe_dex_result_gift1_num)).getText().toString());
        controller.pause().stop().destroy();
        // The room is removed under the state's lock because the server's threads use the same
        // object; otherwise later tests would still find this room in the live list.
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
        UserLoginInfo.getInstance().setLogin(false);
    }
}
