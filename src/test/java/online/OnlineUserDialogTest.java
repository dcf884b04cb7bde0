/*
 * Tests the room's online-user list dialog against the server. Each test signs an account in,
 * enters a room, and shows the dialog in a bare FragmentActivity. The dialog is given a
 * RoomUserListener that records only user taps and invite callbacks. The tests check the listed
 * audience and its count, that tapping a row reports that user's uid, that an invite answer
 * arriving after the dialog is dismissed still shows its toast, and that an unknown room lists
 * nobody and toasts that the live has ended.
 */
package online;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.livebean.MemberInData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import room.view.ResultCallback;
import roomuser.RoomUserListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class OnlineUserDialogTest {

    /**
     * Uids passed to onUserClick, in the order of the taps.
     */
    private final List<String> clicked = new ArrayList<>();
    /**
     * The callback the dialog passes along with an invite, kept so the test can answer it after
     * the dialog has closed.
     */
    private ResultCallback<HttpBaseResponse> inviteAnswer;

    /**
     * Plays the room screen's part: every method is empty except onUserClick and inviteUser.
     */
    private final RoomUserListener roomScreen = new RoomUserListener() {
        @Override
        public void onUserInfoUpdate(RoomUserInfo user, boolean refresh) {
        }

        @Override
        public void onSeatInfoChanged(Map<Integer, RoomUserInfo> userMap) {
        }

        @Override
        public void onRoomUserChanged() {
        }

        @Override
        public void onMemberIn(MemberInData member) {
        }

        @Override
        public void onUserClick(RoomUserInfo info) {
            clicked.add(info.getUid());
        }

        @Override
        public void acceptApply(RoomUserInfo info) {
        }

        @Override
        public void inviteUser(RoomUserInfo info, ResultCallback<HttpBaseResponse> callback) {
            inviteAnswer = callback;
        }

        @Override
        public void showRemoveUserDialog(RoomUserInfo user) {
        }

        @Override
        public void showUserApplyTip(Boolean onoff) {
        }
    };

    /** Signs in as me, enters the room, and opens its online list as the room does from its online count. */
    private OnlineUserDialog openListAs(BackendState.Account me, String roomId) throws Exception {
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        // Enters with the host flag false, then hands roomScreen to the dialog before show, so
        // taps and invites reach it.
        LiveRoomManager.getInstance().enterRoom(roomId, null, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnlineUserDialog dialog = new OnlineUserDialog();
        dialog.setListener(roomScreen);
        dialog.show(activity.getSupportFragmentManager(), "LiveOnlineUserDialog");
        // One second lets the list request answer and the rows be built.
        AppHost.run(Duration.ofSeconds(1));
        return dialog;
    }

    @After
    public void leave() {
        LiveRoomManager.leaveRoom();
    }

    @Test
    public void theRoomsAudienceIsListedAndATapOpensTheUser() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("online-host@example.com");
        BackendState.Account viewer = server.state().addAccount("online-viewer@example.com");
        BackendState.Account other = server.state().addAccount("online-other@example.com");
        viewer.nickname = "Viewer";
        other.nickname = "Omar";
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Chat");
        // Only viewer and other join the audience, so the count is expected to read "Online (2)".
        room.audience.add(viewer.uid);
        room.audience.add(other.uid);
        OnlineUserDialog dialog = openListAs(viewer, String.valueOf(room.uid));

        assertEquals("Online (2)", ((TextView) dialog.requireView().findViewById(R.id.online_users_count)).getText().toString());
        LinearLayout list = dialog.requireView().findViewById(R.id.online_users_list);
        // The assertion expects the rows in the order the uids were added, so row 1 is Omar.
        assertEquals("Omar", ((TextView) list.getChildAt(1).findViewById(R.id.online_user_name)).getText().toString());
        list.getChildAt(1).performClick();
        // The uid arrives as text, so it is compared with String.valueOf.
        assertEquals(List.of(String.valueOf(other.uid)), clicked);
    }

    /** The host invites a viewer and closes the list before the server answers: the answer is still told, with no crash. */
    @Test
    public void anInviteAnsweredAfterTheListClosedIsStillTold() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("online-inviter@example.com");
        BackendState.Account viewer = server.state().addAccount("online-invited@example.com");
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Invites");
        room.audience.add(viewer.uid);
        OnlineUserDialog dialog = openListAs(host, String.valueOf(room.uid));
        // The activity is fetched now because requireActivity throws once the dialog is detached.
        FragmentActivity activity = dialog.requireActivity();

        LinearLayout list = dialog.requireView().findViewById(R.id.online_users_list);
        // Row 0 is the only audience member. roomScreen merely stores the callback, so no request
        // is made here.
        list.getChildAt(0).findViewById(R.id.online_user_invite).performClick();
        // dismissNow removes the dialog synchronously, so the answer below arrives with the
        // fragment already gone.
        dialog.dismissNow();
        // A response with result 1 is built by hand and passed to the stored callback.
        HttpBaseResponse ok = new HttpBaseResponse();
        ok.setResult(1);
        inviteAnswer.onSuccess(ok);
        assertEquals(activity.getString(R.string.online_users_invited), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomThatEndedListsNobody() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account viewer = server.state().addAccount("online-late@example.com");
        // No room with id 424242 is opened in this test; the expected outcome is an empty list and
        // an ended-live toast.
        OnlineUserDialog dialog = openListAs(viewer, "424242");

        assertEquals(0, ((LinearLayout) dialog.requireView().findViewById(R.id.online_users_list)).getChildCount());
        assertEquals("This live has ended", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
