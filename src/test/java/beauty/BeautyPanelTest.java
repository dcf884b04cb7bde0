/*
 * Signs in a fresh backend account as a host, opens a live room it owns in LiveOnActivity, and
 * reaches the beauty panel the way a user would. The path is the bottom "more" button, then the
 * beauty entry of the menu popup, then the second adjustment in the panel's list. One test drags
 * the strength bar to 65, lets go, closes and reopens the panel, and expects 65 on both the bar
 * and its value label. The other drags without letting go and expects the earlier strength after
 * reopening. The room and the sign-in are set up before each test and undone afterwards.
 */
package beauty;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.av.agora.beauty.view.BeautyPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host opens the beauty panel from the room's menu; a strength set there is found again on reopening. */
@RunWith(AppTestRunner.class)
public class BeautyPanelTest {

    private BackendServer server;
    private BackendState.Room room;
    private LiveOnActivity live;
    /**
     * Kept so the after-hook can take the activity through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<LiveOnActivity> controller;

    @Before
    public void enterOwnRoom() throws Exception {
        server = AppHost.startBackend();
        // The nanoTime suffix keeps this address distinct from accounts that other tests added to
        // the same backend state.
        BackendState.Account me = server.state().addAccount("beautyhost" + System.nanoTime() + "@example.com");
        me.nickname = "Beauty Host";
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        // Signs in to the NIM SDK as the same account, with its IM token, so the room's IM side
        // runs as this host.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.uid), me.imToken));
        // Granted beforehand so the live screen does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        room = server.state().addRoom(me, "Glow night");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        controller = Robolectric.buildActivity(LiveOnActivity.class, intent).setup();
        live = controller.get();
        // Gives the room screen 2 seconds to load its data from the backend before any test taps
        // it.
        AppHost.run(Duration.ofSeconds(2));
    }

    @After
    public void endRoom() {
        controller.pause().stop().destroy(); // the host leaves the room, so no later test finds it
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
        UserLoginInfo.getInstance().setLogin(false);
    }

    /**
     * Measures the view at exactly 320 px wide and up to 2000 px tall, then lays it out at the
     * measured height. A RecyclerView inside only creates its item views during layout, so
     * getChildAt has children to return afterwards.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 320, view.getMeasuredHeight());
    }

    /** The room's menu (more) -> Beauty: the panel, with its second adjustment selected. */
    private BeautyPanel openBeauty() {
        live.findViewById(R.id.live_btm_more).performClick();
        RoomMenuPopupWindow menu = (RoomMenuPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Keeps the last index whose type is TYPE_BEAUTI. If none matches it stays -1, getChildAt
        // returns null and the click throws.
        int beauty = -1;
        for (int i = 0; i < menu.getItems().size(); i++) {
            if (menu.getItems().get(i).getType() == RoomMenuPopupWindow.MenuType.TYPE_BEAUTI) beauty = i;
        }
        layOut(menu.getContentView());
        RecyclerView items = menu.getContentView().findViewById(R.id.room_menu_list);
        items.getChildAt(beauty).performClick();
        // The menu click opened the beauty panel, which is now the latest popup window.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown instanceof BeautyPanel && shown.isShowing());
        layOut(shown.getContentView());
        RecyclerView list = shown.getContentView().findViewById(R.id.beauty_panel_list);
        // Selects the second adjustment in the list, which the seek bar then controls.
        list.getChildAt(1).performClick();
        return (BeautyPanel) shown;
    }

    private static SeekBar seek(BeautyPanel panel) {
        return panel.getContentView().findViewById(R.id.beauty_panel_seek);
    }

    @Test
    public void aStrengthSetInTheBeautyPanelIsKeptAfterReopening() {
        BeautyPanel panel = openBeauty();
        SeekBar bar = seek(panel);
        // setProgress called from code reports fromUser as false, so the listener is driven
        // directly through start, change (with true) and stop, as a finger drag would.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(65);
        drag.onProgressChanged(bar, 65, true);
        // Letting go is the step the second test shows to be needed for the strength to be kept.
        drag.onStopTrackingTouch(bar);
        panel.dismiss();

        panel = openBeauty();
        assertEquals(65, seek(panel).getProgress());
        assertEquals("65", ((TextView) panel.getContentView().findViewById(R.id.beauty_panel_value)).getText().toString());
    }

    /** A drag that is not let go only previews: the strength kept stays what it was. */
    @Test
    public void aDragNotLetGoIsNotKept() {
        BeautyPanel panel = openBeauty();
        SeekBar bar = seek(panel);
        // The strength loaded when the panel opened, which reopening must show again.
        int kept = bar.getProgress();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(kept + 30);
        drag.onProgressChanged(bar, kept + 30, true);
        // Dismissed without onStopTrackingTouch, so the drag never ends.
        panel.dismiss();

        assertEquals(kept, seek(openBeauty()).getProgress());
    }
}
