/*
 * Checks the secret-friend list: accounts that follow the user back appear, loading more adds
 * further friends, and tapping a card opens that friend's profile. Each test starts the local
 * backend, creates accounts and follow links in its state, and signs the user in through
 * UserLoginInfo. It then builds the activity and drives its SmartRefreshLayout with autoRefresh
 * and autoLoadMore, running the host loop so the requests finish. The RecyclerView is measured and
 * laid out by hand so that its cards exist as child views. Signing out after each test keeps later
 * tests from inheriting a logged-in user.
 */
package com.zenroro.club.sv.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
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

@RunWith(AppTestRunner.class)
public class SecretFriendActivityTest {

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void aPullListsTheFriendsWhoFollowBackAndATapOpensTheProfile() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("secret-me@example.com");
        BackendState.Account zoe = server.state().addAccount("secret-zoe@example.com");
        zoe.nickname = "Zoe";
        BackendState.Account ann = server.state().addAccount("secret-ann@example.com");
        me.following.add(zoe.uid);
        zoe.following.add(me.uid);
        me.following.add(ann.uid); // Ann does not follow back: not a friend
        // The session takes me's uid and token, so the friend request is made as me.
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setLogin(true);

        SecretFriendActivity screen = Robolectric.buildActivity(SecretFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecretFriendActivity.class)).setup().get();
        // The refresh must actually start (autoRefresh returns true) before the host loop gives
        // the request and the list update 2 seconds to finish.
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.smart_refresh_layout)).autoRefresh());
        AppHost.run(Duration.ofSeconds(2));

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A 320 by 2000 pixel measure and layout makes the RecyclerView bind its cards, so the
        // child count equals the friends shown: here 1, Zoe, because Ann does not follow back.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        assertEquals(1, list.getChildCount());
        View card = list.getChildAt(0);
        assertEquals("Zoe", ((TextView) card.findViewById(R.id.secret_friend_item_name)).getText().toString());

        card.performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.rentavan.melo.component.my.activity.UserInfoActivity", profile.getComponent().getClassName());
        // The profile intent carries the friend's uid as an int extra named touid, so the uid is
        // cast to int for the comparison.
        assertEquals((int) zoe.uid, profile.getIntExtra("touid", 0));
    }

    @Test
    public void loadingMoreAfterTheFirstPageAddsTheNextPageAndStopsLoading() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("secret-many@example.com");
        // Creates 21 mutual follows: me follows each new account and each new account follows me.
        for (int i = 0; i < 21; i++) {
            BackendState.Account friend = server.state().addAccount("secret-many-" + i + "@example.com");
            me.following.add(friend.uid);
            friend.following.add(me.uid);
        }
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setLogin(true);

        SecretFriendActivity screen = Robolectric.buildActivity(SecretFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecretFriendActivity.class)).setup().get();
        SmartRefreshLayout refresh = screen.findViewById(R.id.smart_refresh_layout);
        assertTrue(refresh.autoRefresh());
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(refresh.autoLoadMore());
        AppHost.run(Duration.ofSeconds(2));

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The count covers the first page and whatever load-more added, 21 in all. A state of None
        // afterwards means loading finished rather than staying in progress.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(RefreshState.None, refresh.getState());
    }
}
