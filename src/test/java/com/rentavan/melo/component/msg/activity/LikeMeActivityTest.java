/*
 * Checks the screen listing who liked the signed-in user, fed by a local backend whose social
 * state records likes. openAs fills the login singleton, builds the activity and waits for the
 * first page; the tests then lay out the RecyclerView or read the adapter's data directly. One
 * test checks newest-first order and the hidden empty view. The other swaps the list endpoint for
 * a failing handler to confirm that a failed refresh keeps the loaded rows and that a later
 * load-more adds none twice.
 */
package com.rentavan.melo.component.msg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LikeMeActivityTest {

    @Test
    public void listsWhoLikedMeNewestFirst() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("likeme-me@example.com");
        // openAs copies the account's sex into the login singleton, so it has to be set on the
        // account before openAs runs.
        me.sex = 1;
        BackendState.Account ada = server.state().addAccount("likeme-ada@example.com");
        ada.nickname = "Ada";
        BackendState.Account bea = server.state().addAccount("likeme-bea@example.com");
        bea.nickname = "Bea";
        // Ada likes first and Bea second, so newest-first order gives [Bea, Ada] below.
        server.state().social.like(ada, me);
        server.state().social.like(bea, me);
        LikeMeActivity screen = openAs(me);

        RecyclerView list = screen.findViewById(R.id.like_me_list);
        // A height of 10000 lets every row be laid out, so the child count covers the whole list
        // rather than one screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_find2_nickname)).getText().toString());
        }
        assertEquals("[Bea, Ada]", names.toString());
        assertEquals(View.GONE, screen.findViewById(R.id.like_me_empty).getVisibility());
    }

    @Test
    public void aRefreshThatFailsKeepsThePagesSoLoadingMoreAddsNoRowTwice() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("likeme-many@example.com");
        me.sex = 1;
        // 25 likes; after the first page and one load-more the adapter holds all 25, the baseline
        // the failing refresh must keep.
        for (int i = 0; i < 25; i++) {
            BackendState.Account fan = server.state().addAccount("likeme-many-" + i + "@example.com");
            fan.nickname = "Fan " + i;
            server.state().social.like(fan, me);
        }
        LikeMeActivity screen = openAs(me);
        SmartRefreshLayout refresh = screen.findViewById(R.id.like_me_refresh);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.like_me_list)).getAdapter();
        // autoLoadMore returns true only when the layout accepts the request; the load itself
        // completes during the following run.
        assertTrue(refresh.autoLoadMore());
        AppHost.run(Duration.ofSeconds(2));
        assertEquals(25, adapter.getData().size());

        String path = "/social/recommend/getWhoLikeMeList";
        // Keeps the real handler so it can be put back once the failure has been exercised.
        BackendServer.Endpoint whoLikesMe = server.endpoint(path);
        // From here every call to the list endpoint throws, so the refresh gets an error instead
        // of data.
        server.on(path, params -> {
            throw new IllegalStateException("the server is down");
        });
        try {
            assertTrue(refresh.autoRefresh());
            AppHost.run(Duration.ofSeconds(2));
        } finally {
            // Restoring in finally stops the failing handler from staying in place if the refresh
            // assertion fails.
            server.on(path, whoLikesMe);
        }
        // The failed refresh must not clear the adapter, so the count is still 25.
        assertEquals(25, adapter.getData().size());

        assertTrue(refresh.autoLoadMore());
        AppHost.run(Duration.ofSeconds(2));
        // With all 25 loaded and the page position kept, this load-more must add nothing; if the
        // failed refresh had reset the paging, the first page would be fetched again and the count
        // would pass 25.
        assertEquals(25, adapter.getData().size());
    }

    /** Signs [me] in and opens the screen, its first page loaded. */
    private static LikeMeActivity openAs(BackendState.Account me) throws Exception {
        // Sets the same four login fields as MsgNewFragmentTest.signIn but does not log in to the
        // IM.
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        LikeMeActivity screen = Robolectric.buildActivity(LikeMeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikeMeActivity.class)).setup().get();
        AppHost.run(Duration.ofSeconds(2));
        return screen;
    }
}
