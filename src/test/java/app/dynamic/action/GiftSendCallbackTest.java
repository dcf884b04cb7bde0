/*
 * Tests GiftSendCallback, which sends a gift for a feed post. confirmGift starts the backend, adds
 * an author and a viewer with the given coins and publishes one post. It signs in as the viewer,
 * builds a Dynamic and a list row for that post and calls onConfirm. It then runs the app until
 * the row's gift count changes or some activity starts. The tests then check the post's gift count
 * and the viewer's coins on the backend, the Dynamic, the row text, a stored tips flag, or that
 * the sign-in screen opened.
 */
package app.dynamic.action;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.rentavan.melo.R;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.data.bean.Gift;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.dynamic.Dynamic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import backend.FeedEndpoints;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class GiftSendCallbackTest {

    /**
     * These fields are set by confirmGift so each test can read the results afterwards.
     */
    private FeedEndpoints.Post post;
    private BackendState.Account viewer;
    private Dynamic dynamic;
    private BaseViewHolder row;

    /** A viewer with coins confirms the first gift (id 101, 10 coins) for an author's moment shown in one row. */
    private void confirmGift(long coins) throws Exception {
        BackendServer server = AppHost.startBackend();
        // nanoTime keeps each account's address unique on the shared backend.
        BackendState.Account author = server.state().addAccount("author" + System.nanoTime() + "@example.com");
        viewer = server.state().addAccount("viewer" + System.nanoTime() + "@example.com");
        viewer.coins = coins;
        post = server.state().feed.publish(author, "Concert", server.state().fileUrl("concert.jpg"));
        UserLoginInfo.getInstance().setUid(viewer.uid);
        UserLoginInfo.getInstance().setToken(viewer.token);
        UserLoginInfo.getInstance().setLogin(true);
        // The Dynamic carries only the post id and author uid, as strings, which is all the
        // callback needs here.
        dynamic = new Gson().fromJson("{\"dynamic_id\":\"" + post.id + "\",\"uid\":\"" + author.uid + "\"}", Dynamic.class);
        Gift gift = new Gson().fromJson("{\"giftId\":101}", Gift.class);
        // The row is inflated without a parent, so it exists only to receive the count the
        // callback writes.
        row = new BaseViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dynamic_list_item, null));
        // DynamicActions gets null as its first argument and the same row that is passed to the
        // callback.
        new GiftSendCallback(new DynamicActions(null, row), dynamic, gift, row).onConfirm();
        // Answers come in real time: run the app until the row is redrawn or a screen opens, 10 s at most.
        for (int i = 0; i < 100 && dynamic.getGiftnum() == 0
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            // Each pass runs one second; the loop stops early on either result.
            AppHost.run(Duration.ofSeconds(1));
        }
    }

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void aConfirmedGiftIsPaidAndCountedOnTheRow() throws Exception {
        // 100 coins cover the 10-coin gift, leaving 100 - 10 = 90.
        confirmGift(100);

        assertEquals(1, post.giftnum);
        assertEquals(90, viewer.coins);
        assertEquals(1, dynamic.getGiftnum());
        assertEquals("1", ((TextView) row.getView(R.id.dynamic_list_item_gift_num)).getText().toString());
        // After a sent gift, the stored flag for the send-flower tips is false.
        assertFalse(AppConfigManager.getInstance().getStorage().getBoolean("IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS", true));
    }

    @Test
    public void withoutEnoughCoinsNothingIsSentAndTheSignInOpens() throws Exception {
        // With 0 coins the gift fails, and the loop ends when an activity starts.
        confirmGift(0);

        assertEquals(0, post.giftnum);
        assertEquals(0, dynamic.getGiftnum());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen that opens is LoginActivity, matched by its full class name.
        assertEquals("com.rentavan.melo.component.home.activity.LoginActivity", next.getComponent().getClassName());
    }
}
