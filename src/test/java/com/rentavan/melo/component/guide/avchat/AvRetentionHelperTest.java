/*
 * Checks that AvRetentionHelper, asked for a retention offer about another account, shows an
 * AvRetentionDialog on the activity that ActivityStack holds as current. Two new accounts are
 * seeded with a price on the other account's profile, and the viewer signs in through
 * MsgNewFragmentTest.signIn. After two seconds, the latest dialog must be that offer, and it must
 * be showing.
 */
package com.rentavan.melo.component.guide.avchat;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class AvRetentionHelperTest {

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void anOfferTheServerMakesShowsOnTheScreenInFront() throws Exception {
        BackendServer server = AppHost.startBackend();
        // nanoTime keeps both emails unique across tests that share one backend.
        BackendState.Account me = server.state().addAccount("retain-me" + System.nanoTime() + "@example.com");
        BackendState.Account lena = server.state().addAccount("retain-lena" + System.nanoTime() + "@example.com");
        // Sets her profile's price under key 4 to 60 before the offer is requested.
        server.state().profile.profileOf(lena).prices.put(4, 60);
        MsgNewFragmentTest.signIn(me);
        FragmentActivity front = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The helper is given no activity, so the dialog appears on the one registered here as
        // current.
        ActivityStack.setCurrentActivityRef(new WeakReference<>(front));

        // Called through the Kotlin companion's shared instance, with her uid as a string.
        AvRetentionHelper.Companion.getInstance().fetchRetentionData(String.valueOf(lena.uid), "1");
        AppHost.run(Duration.ofSeconds(2));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof AvRetentionDialog && offer.isShowing());
    }
}
