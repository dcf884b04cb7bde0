/*
 * Tests the user card dialog against a local backend. A viewer is signed in through the
 * UserLoginInfo singleton and a room is entered, then openCard loads the card for a uid. Following
 * the room's own flow, openCard shows the dialog only from the success callback and records
 * failure messages. Each test gets fresh lists, since JUnit makes a new instance per test method.
 * The room is left after each test so the next one does not start inside it.
 */
package com.rentavan.melo.component.vlive.room.view;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import room.view.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class UserCardDialogTest {

    /**
     * Filled by the constructor's callback; the follow test expects exactly one entry, the
     * singer's uid as a string.
     */
    private final List<String> scoresLoaded = new ArrayList<>();
    /**
     * Collects each message passed to onFailed, so a failed load can be checked without the dialog
     * showing.
     */
    private final List<String> failures = new ArrayList<>();

    @After
    public void leave() {
        // Both tests enter a room through the shared LiveRoomManager instance; leaving here keeps
        // that room from carrying into later tests.
        LiveRoomManager.leaveRoom();
    }

    /** Builds and loads the card as the room does: shown once the card loaded. */
    private UserCardDialog openCard(FragmentActivity activity, String uid) throws Exception {
        UserCardDialog card = new UserCardDialog(activity, uid, 0, loaded -> scoresLoaded.add(loaded), false);
        card.setCancelable(true);
        card.setUserInfo(uid, new UserCardResponse.UserCardInfo());
        // show() is reached only from onSuccess, so a load that fails leaves the card hidden.
        card.loadUserCard(uid, new ResultCallback<UserCardResponse>() {
            @Override
            public void onSuccess(UserCardResponse res) {
                card.show();
            }

            @Override
            public void onFailed(String msg) {
                failures.add(msg);
            }
        });
        // One second of host work lets the request and its callback finish before callers check
        // isShowing.
        AppHost.run(Duration.ofSeconds(1));
        return card;
    }

    @Test
    public void aViewerOpensAUsersCardAndFollowsThem() throws Exception {
        BackendServer server = AppHost.startBackend();
        // Three accounts: the host owns the room, the viewer is signed in and taps, and the singer
        // is whose card is opened.
        BackendState.Account host = server.state().addAccount("card-host@example.com");
        BackendState.Account viewer = server.state().addAccount("card-viewer@example.com");
        BackendState.Account singer = server.state().addAccount("card-singer@example.com");
        singer.nickname = "Lena";
        // sex 2 and level 7 are expected to render as "Female · Lv.7" in the info line.
        singer.sex = 2;
        singer.level = 7;
        // Requests made by the card carry this uid and token, so the follow is recorded against
        // the viewer.
        UserLoginInfo.getInstance().setUid(viewer.uid);
        UserLoginInfo.getInstance().setToken(viewer.token);
        UserLoginInfo.getInstance().setSex(viewer.sex);
        UserLoginInfo.getInstance().setLogin(true);
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Songs");
        LiveRoomManager.getInstance().enterRoom(String.valueOf(room.uid), null, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        UserCardDialog card = openCard(activity, String.valueOf(singer.uid));
        assertTrue(card.isShowing());
        assertEquals("Lena", ((TextView) card.findViewById(R.id.user_card_name)).getText().toString());
        assertEquals("Female · Lv.7", ((TextView) card.findViewById(R.id.user_card_info)).getText().toString());

        card.findViewById(R.id.user_card_follow).performClick();
        // Time for the follow request to reach the backend and for its answer to update the
        // button.
        AppHost.run(Duration.ofSeconds(1));

        // The backend now lists the singer among the viewer's follows, and the button text reads
        // "Following".
        assertTrue(viewer.following.contains(singer.uid));
        assertEquals("Following", ((TextView) card.findViewById(R.id.user_card_follow)).getText().toString());
        // The list holds exactly one entry, so the callback ran once and was given the singer's
        // uid.
        assertEquals(List.of(String.valueOf(singer.uid)), scoresLoaded);
    }

    @Test
    public void theCardOfAnUnknownUserIsNeverShown() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account host = server.state().addAccount("card-host2@example.com");
        BackendState.Account viewer = server.state().addAccount("card-viewer2@example.com");
        UserLoginInfo.getInstance().setUid(viewer.uid);
        UserLoginInfo.getInstance().setToken(viewer.token);
        UserLoginInfo.getInstance().setSex(viewer.sex);
        UserLoginInfo.getInstance().setLogin(true);
        BackendState.Room room = server.state().roomDialogs.openRoom(host, "Songs");
        LiveRoomManager.getInstance().enterRoom(String.valueOf(room.uid), null, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // No account has this uid, so the backend answers with a failure and the message "This
        // user does not exist".
        UserCardDialog card = openCard(activity, "999999999");

        // The card stays hidden, because show() is never reached when the load fails.
        assertFalse(card.isShowing());
        assertEquals(List.of("This user does not exist"), failures);
    }
}
