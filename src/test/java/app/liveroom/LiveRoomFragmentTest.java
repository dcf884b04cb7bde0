package app.liveroom;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.common.gift.view.GiftDialogNew;
import com.rentavan.melo.component.vlive.room.view.UserCardDialog;
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import online.OnlineUserDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's layer (LiveRoomFragment in LiveOnActivity) driven through its own buttons. */
@RunWith(AppTestRunner.class)
public class LiveRoomFragmentTest {

    private BackendServer server;
    private BackendState.Account me;
    private BackendState.Room room;

    @Before
    public void enterRoom() throws Exception {
        server = AppHost.startBackend();
        me = server.state().addAccount("roomtaps" + System.nanoTime() + "@example.com");
        me.sex = 1;
        me.coins = 1500;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.uid), me.imToken));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        room = server.state().addRoom("Host Taps", "Tap night", "BR", "pt", "music");
    }

    @After
    public void endRoom() {
        synchronized (server.state()) {
            server.state().liveRooms.remove(room);
        }
    }

    private LiveOnActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOnActivity.class)
                .putExtra(LiveOnActivity.EXTRA_ROOM_ID, String.valueOf(room.uid));
        LiveOnActivity live = Robolectric.buildActivity(LiveOnActivity.class, intent).setup().get();
        // What LifecycleManager does as the screen resumes (it follows only the first application of a test JVM).
        com.rentavan.melo.component.common.ActivityStack.setCurrentActivityRef(new java.lang.ref.WeakReference<>(live));
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(room.audience.contains(me.uid));
        return live;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 320, view.getMeasuredHeight());
    }

    /** The room's gift button opens the gift panel; a Teddy (200) sent from it is paid from the kept coins. */
    @Test
    public void theGiftButtonOpensThePanelAndASentGiftCostsCoins() throws Exception {
        LiveOnActivity live = open();

        live.findViewById(R.id.live_btm_gift).performClick();
        AppHost.run(Duration.ofSeconds(2));

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialogNew && panel.isShowing());
        RecyclerView pages = panel.findViewById(R.id.dialog_gift_rv);
        layOut(panel.getWindow().getDecorView());
        View teddy = null;
        for (int id : new int[]{R.id.gift_item_1, R.id.gift_item_2, R.id.gift_item_3, R.id.gift_item_4}) {
            View item = pages.getChildAt(0).findViewById(id);
            if ("Teddy".equals(((TextView) item.findViewById(R.id.dialog_gift_item_name)).getText().toString())) {
                teddy = item;
            }
        }
        assertNotNull(teddy);
        teddy.performClick();
        AppHost.run(Duration.ofMillis(300));
        layOut(panel.getWindow().getDecorView());
        teddy.performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals(1300, me.coins);
        assertEquals("gift", room.messages.get(0).get("type"));
    }

    /** The room's online count opens the list of the room's online users; a user tapped there opens the user card. */
    @Test
    public void theOnlineCountOpensTheOnlineUsers() throws Exception {
        LiveOnActivity live = open();

        live.findViewById(R.id.online_num_more).performClick();
        AppHost.run(Duration.ofSeconds(2));

        Fragment shown = null;
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof OnlineUserDialog) shown = c;
                for (Fragment g : c.getChildFragmentManager().getFragments()) {
                    if (g instanceof OnlineUserDialog) shown = g;
                }
            }
            if (f instanceof OnlineUserDialog) shown = f;
        }
        assertNotNull(shown);
        assertTrue(((DialogFragment) shown).getDialog().isShowing());

        // A user tapped in the list opens the user's card in the room.
        LinearLayout list = shown.requireView().findViewById(R.id.online_users_list);
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.online_user_name)).getText().toString();
        list.getChildAt(0).performClick();
        AppHost.run(Duration.ofSeconds(2));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof UserCardDialog && card.isShowing());
        assertEquals(name, ((TextView) card.findViewById(R.id.user_card_name)).getText().toString());
    }
}
