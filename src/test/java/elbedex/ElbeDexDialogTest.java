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

@RunWith(AppTestRunner.class)
public class ElbeDexDialogTest {

    @Test
    public void theBoxIsClaimedOnlyOnceItsCountdownIsOver() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("box-host@example.com");
        BackendState.Room room = server.state().pk.goLive(host, "Box room");
        BackendState.Account viewer = server.state().addAccount("box-viewer@example.com");
        UserLoginInfo.getInstance().setUid(viewer.uid);
        UserLoginInfo.getInstance().setToken(viewer.token);
        UserLoginInfo.getInstance().setSex(viewer.sex);
        UserLoginInfo.getInstance().setLogin(true);

        // the room asks for its box as LiveRoomFragment.loadBoxInfo does
        HashMap<String, String> map = CommonUtils.createParams();
        map.put("roomid", String.valueOf(room.uid));
        AtomicReference<ElbeDexInfoResponse> box = new AtomicReference<>();
        HttpClient.request(ApiUrls.getUrl("/live/box/getNewBox"), new RequestParams(map),
                new JSONHttpResponseHandler(ElbeDexInfoResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse res) {
                        box.set((ElbeDexInfoResponse) res);
                    }
                });
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(1, box.get().getResult());
        assertEquals("Lucky box", box.get().getData().getBox_title());
        int left = box.get().getData().getBox_countdown();
        assertTrue(left > 0);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger claims = new AtomicInteger();
        ElbeDexDialog dialog = new ElbeDexDialog(activity, box.get().getData(), left * 1000L, claims::incrementAndGet);
        dialog.show();
        TextView claim = dialog.findViewById(R.id.dialog_elbe_dex_box_bt);
        // still counting down: the tap is refused
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        claim.performClick();
        assertEquals(0, claims.get());
        assertTrue(claim.getText().toString().startsWith(activity.getString(R.string.live_get_box) + " ("));

        dialog.updateCountdown(0L);
        com.rentavan.melo.component.find.dialog.FindFilterDialogTest.forgetLastTap();
        claim.performClick();
        assertEquals(1, claims.get());
        assertEquals(activity.getString(R.string.live_get_box), claim.getText().toString());
        // sign-in state is static: leave none behind for the next test class
        UserLoginInfo.getInstance().setLogin(false);
    }
}
