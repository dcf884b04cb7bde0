package sheet;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class RoomBottomDialogTest {

    @After
    public void leave() {
        LiveRoomManager.leaveRoom();
    }

    private static RoomBottomDialog openSheet(BackendState.Account me, BackendState.Account anchor, BackendState.Room room) {
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        LiveRoomManager.getInstance().enterRoom(String.valueOf(room.uid), null, me == anchor);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the room's menu opens it (TYPE_MANAGE).
        RoomBottomDialog sheet = new RoomBottomDialog(activity, false, LiveStyle.AUDIO);
        sheet.setAnchorUid(String.valueOf(anchor.uid));
        sheet.setCancelable(true);
        sheet.show();
        return sheet;
    }

    @Test
    public void theHostLetsUsersTakeSeatsFreely() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("sheet-host@example.com");
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Party");
        RoomBottomDialog sheet = openSheet(host, host, room);

        sheet.findViewById(R.id.room_bottom_free_seat).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(1, server.state().roomDialogs.settingsOf(String.valueOf(room.uid)).freeOnWheat);
        assertEquals(1, LiveRoomManager.getInstance().getRoomInfo().getIs_free_on_wheat());
    }

    @Test
    public void aViewerSeesNoneOfTheHostsSettings() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("sheet-host2@example.com");
        BackendState.Account viewer = server.state().addAccount("sheet-viewer2@example.com");
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Party");
        RoomBottomDialog sheet = openSheet(viewer, host, room);

        assertEquals(View.GONE, sheet.findViewById(R.id.room_bottom_free_seat).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.room_bottom_cardiac).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.room_bottom_bg).getVisibility());
    }
}
