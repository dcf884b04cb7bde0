/*
 * Checks that the post button on the custom-noble dialog publishes the card as a moment for the
 * signed-in user, closes the dialog and shows a DynamicIdDialog. The dialog's data comes from a
 * PersonalSuccessData filled in by the test. The moment is read back from the backend feed.
 */
package com.rentavan.melo.component.noble;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.noble.PersonalSuccessData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import backend.FeedEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class NobleCustomDialogTest {

    /**
     * UserLoginInfo is a shared singleton, so it is signed out after each test to keep this
     * sign-in from carrying into later tests.
     */
    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void postSharesTheCardAsAMomentAndOffersIt() throws Exception {
        BackendServer server = AppHost.startBackend();
        // The nanoTime suffix gives a different address on each run.
        BackendState.Account me = server.state().addAccount("noble-custom" + System.nanoTime() + "@example.com");
        MsgNewFragmentTest.signIn(me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalSuccessData data = new PersonalSuccessData();
        data.setUid(me.uid);
        data.setNickname("Leo");
        data.setPersonal_auth("Lord of Melo");
        data.setNoble_type_id(3);
        data.set_share(1);
        data.setContent_text("Leo is a Lord now");
        data.setContent_highlight_text("Lord");
        // The dynamic text is what the posted moment's content must equal.
        data.setDynamic_text("My own badge!");

        NobleCustomDialog dialog = new NobleCustomDialog(host);
        dialog.show();
        // The data is set after show(); the personal auth text then appears on the shown view.
        dialog.setSuccessData(data);
        AppHost.run(Duration.ofMillis(500));
        assertEquals("Lord of Melo", ((TextView) dialog.findViewById(R.id.tv_personal_auth)).getText().toString());

        dialog.findViewById(R.id.lin_post).performClick();
        AppHost.run(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The newest dialog must be a DynamicIdDialog that is showing.
        assertTrue(offer instanceof DynamicIdDialog && offer.isShowing());
        List<FeedEndpoints.Post> posts = server.state().feed.posts;
        // The last post in the feed is taken as the newest, which must be this user's moment.
        FeedEndpoints.Post moment = posts.get(posts.size() - 1);
        assertEquals(me.uid, moment.uid);
        assertEquals("My own badge!", moment.content);
        assertEquals(1, moment.imgs.size()); // the card's picture
    }
}
