/*
 * Robolectric tests of the moments feed and the screens it leads to: the feed list, the moment
 * detail, the comment box, likes and gifts. setUp gives each test a new author with sex 2 and a
 * viewer with sex 1 on the test backend. Each test publishes moments through the backend's feed
 * and signs the viewer in with signIn. It then drives the app by building each activity from the
 * intent the previous screen started, since Robolectric only records started activities. Results
 * are checked in the views, which row() lays out first, and in the backend's Post records. The
 * static testsRun counter makes every test advance the main looper's clock further than the test
 * before it.
 */
package com.rentavan.melo.component.feed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.dynamic.activity.DynamicCommentActivity;
import com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import backend.FeedEndpoints;
import host.AppHost;
import host.AppTestRunner;
import router.PageRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FeedDiscoverActivityTest {

    /**
     * Static so the count survives JUnit creating a new test instance for each test.
     */
    private static int testsRun;
    /**
     * The backend started in setUp; its state holds the accounts, the feed and the posted files.
     */
    private BackendServer server;
    private BackendState.Account author;
    private BackendState.Account viewer;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend();
        author = server.state().addAccount("author" + System.nanoTime() + "@example.com");
        // The author's sex and nickname are set before any test reads them; the feed row shows the
        // nickname.
        author.sex = 2;
        author.nickname = "Lina";
        viewer = server.state().addAccount("viewer" + System.nanoTime() + "@example.com");
        viewer.sex = 1;
        viewer.nickname = "Omar";
        // The double-tap guard remembers the last tap's time: move the clock past earlier tests' taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10L * ++testsRun));
    }

    private static void signIn(BackendState.Account account) throws InterruptedException {
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        // The sex and nickname are copied into UserLoginInfo along with uid, token and the login
        // flag.
        UserLoginInfo.getInstance().setSex(account.sex);
        UserLoginInfo.getInstance().setNickname(account.nickname);
        UserLoginInfo.getInstance().setLogin(true);
        // The IM login uses the uid as a string and the account's imToken; the app then runs for
        // 300 ms before returning.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(account.uid), account.imToken));
        AppHost.run(Duration.ofMillis(300));
    }

    /** Opens the moments square's feed screen directly (as the home screen does, see the first test). */
    private static FeedDiscoverActivity openFeed() throws InterruptedException {
        // Builds the feed from a plain explicit intent with no extras and runs the app for a
        // second so the list holds the first page before it is read.
        FeedDiscoverActivity feed = Robolectric.buildActivity(FeedDiscoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedDiscoverActivity.class)).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return feed;
    }

    /** Opens the moments square as the messages list's square row does: through the home screen. */
    private static FeedDiscoverActivity openFeedFromHome() throws InterruptedException {
        // The router is called with the application context; its first started intent is expected
        // to be the home screen, which in turn starts the feed, checked by class name.
        PageRouter.openDynamicSquare(new WeakReference<Context>(RuntimeEnvironment.getApplication()), true, null, 1);
        Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        Intent toFeed = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedDiscoverActivity.class.getName(), toFeed.getComponent().getClassName());
        FeedDiscoverActivity feed = Robolectric.buildActivity(FeedDiscoverActivity.class, toFeed).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return feed;
    }

    /** The list's row at position, laid out. */
    private static View row(RecyclerView list, int position) {
        // A height of 10000 lets rows further down be bound as well, such as position 3 in the
        // detail list; findViewHolderForAdapterPosition returns null for an unbound row, hence the
        // message naming the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types comment in the comment box the detail opened, sends it, and hands the box's answer back. */
    private static void comment(DynamicDetailActivity detail, String comment) throws InterruptedException {
        RecyclerView list = detail.findViewById(R.id.list_view);
        // Tapping the comment area of the moment's row at position 0 starts the comment box for a
        // result.
        row(list, 0).findViewById(R.id.dynamic_list_item_msg_parent).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(DynamicCommentActivity.class.getName(), opened.intent.getComponent().getClassName());
        DynamicCommentActivity box = Robolectric.buildActivity(DynamicCommentActivity.class, opened.intent).setup().get();
        EditText input = box.findViewById(R.id.editTextMessage);
        input.requestFocus();
        input.setText(comment);
        box.findViewById(R.id.buttonSendMessage).performClick();
        // Gives the server two seconds to answer; a posted comment makes the box finish, which is
        // checked next.
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(box.isFinishing());
        // Passes the box's result code and intent back to the detail as its activity result, then
        // idles the main looper so the detail list is refreshed before the next comment or the
        // checks.
        shadowOf(detail).receiveResult(opened.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aPublishedMomentShowsInTheFeedOpensAndTakesTwoComments() throws Exception {
        FeedEndpoints.Post post = server.state().feed.publish(author, "Sunset at the beach", server.state().fileUrl("sunset.jpg"));
        signIn(viewer);
        FeedDiscoverActivity feed = openFeedFromHome();

        RecyclerView list = feed.findViewById(R.id.feed_list);
        View moment = row(list, 0);
        assertEquals("Lina", text(moment, R.id.dynamic_list_item_name));
        assertEquals("Sunset at the beach", text(moment, R.id.dynamic_list_item_content));

        // Tapping the row starts the detail for a result; the test builds it from that recorded
        // intent.
        moment.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(DynamicDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened.intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));

        comment(detail, "Beautiful colours");
        comment(detail, "Where is this?");

        RecyclerView details = detail.findViewById(R.id.list_view);
        // The comment count on the moment's row reads "2" after both comments.
        assertEquals("2", text(row(details, 0), R.id.dynamic_list_item_msg_num));
        // The moment, the comments' title, then the two comments.
        assertEquals("Beautiful colours", text(row(details, 2), R.id.dynamic_list_item_comment_content));
        assertEquals("Where is this?", text(row(details, 3), R.id.dynamic_list_item_comment_content));
        assertEquals(2, post.comments.size());
        // The server keeps comments in sending order, so the second one is at index 1.
        assertEquals("Where is this?", post.comments.get(1).get("content"));
    }

    @Test
    public void aBlankCommentCannotBeSent() throws Exception {
        FeedEndpoints.Post post = server.state().feed.publish(author, "Morning run", server.state().fileUrl("run.jpg"));
        signIn(viewer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicCommentActivity.class);
        intent.putExtra("receiverId", String.valueOf(author.uid));
        // The box is opened directly with only a receiverId extra; the test checks only the send
        // button and never taps it.
        DynamicCommentActivity box = Robolectric.buildActivity(DynamicCommentActivity.class, intent).setup().get();
        EditText input = box.findViewById(R.id.editTextMessage);
        input.requestFocus();

        input.setText("   ");
        // The send button is hidden for whitespace-only text, shown once there are words and
        // hidden again when the text is cleared.
        assertEquals(View.GONE, box.findViewById(R.id.buttonSendMessage).getVisibility());
        input.setText("Nice");
        assertEquals(View.VISIBLE, box.findViewById(R.id.buttonSendMessage).getVisibility());
        input.setText("");
        assertEquals(View.GONE, box.findViewById(R.id.buttonSendMessage).getVisibility());
        // No tap was made, so the server still holds no comment.
        assertEquals(0, post.comments.size());
    }

    @Test
    public void aLikeChangesTheCountAndASecondTapTakesItBack() throws Exception {
        FeedEndpoints.Post post = server.state().feed.publish(author, "New haircut", server.state().fileUrl("hair.jpg"));
        signIn(viewer);
        FeedDiscoverActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.feed_list);
        // With no likes the count shows the "like" string instead of "0".
        String like = RuntimeEnvironment.getApplication().getString(R.string.like);
        assertEquals(like, text(row(list, 0), R.id.dynamic_list_item_love_num));

        row(list, 0).findViewById(R.id.dynamic_list_item_love).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals("1", text(row(list, 0), R.id.dynamic_list_item_love_num));
        // zannum on the server post follows the shown count: 1 after the first tap.
        assertEquals(1, post.zannum);

        // Moves the clock past the double-tap guard, so the second tap counts as a new tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(list, 0).findViewById(R.id.dynamic_list_item_love).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(like, text(row(list, 0), R.id.dynamic_list_item_love_num));
        assertEquals(0, post.zannum);
    }

    @Test
    public void oneCannotLikeOrCommentOnOnesOwnMoment() throws Exception {
        // The viewer publishes this moment, so the signed-in user is also its author.
        FeedEndpoints.Post post = server.state().feed.publish(viewer, "My own moment", server.state().fileUrl("own.jpg"));
        signIn(viewer);
        FeedDiscoverActivity feed = openFeed();
        RecyclerView list = feed.findViewById(R.id.feed_list);

        row(list, 0).findViewById(R.id.dynamic_list_item_love).performClick();
        AppHost.run(Duration.ofSeconds(1));
        // The like is refused with a toast, and the server count stays at zero.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.does_not_support_likes), ShadowToast.getTextOfLatestToast());
        assertEquals(0, post.zannum);

        row(list, 0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(feed).getNextStartedActivityForResult();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened.intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        // Drains what the detail started on opening, so the null check at the end concerns only
        // the tap on the comment area.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // what opened before
        }
        row(detail.findViewById(R.id.list_view), 0).findViewById(R.id.dynamic_list_item_msg_parent).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.do_not_support_commenting_to_yourself),
                ShadowToast.getTextOfLatestToast());
        // No comment box was started for one's own moment.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theServerRefusesACommentWithoutWords() throws Exception {
        FeedEndpoints.Post post = server.state().feed.publish(author, "Lunch", server.state().fileUrl("lunch.jpg"));
        signIn(viewer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicCommentActivity.class);
        intent.putExtra("receiverId", String.valueOf(author.uid));
        // The moment is passed as a Dynamic built by detailOf, as the box receives it from the
        // detail.
        intent.putExtra("dynamic", detailOf(post));
        DynamicCommentActivity box = Robolectric.buildActivity(DynamicCommentActivity.class, intent).setup().get();
        EditText input = box.findViewById(R.id.editTextMessage);
        input.requestFocus();
        // Words first show the send button; a line break alone is what is sent.
        input.setText("ok");
        input.setText("\n");
        // The button tapped is the one shown after "ok"; the text then in the box is the line
        // break alone.
        box.findViewById(R.id.buttonSendMessage).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        // The box is still open, unlike after a posted comment, and the server stored nothing.
        assertTrue(!box.isFinishing());
        assertEquals(0, post.comments.size());
    }

    /** The moment as the app holds it, read from the server's answer. */
    private com.rentavan.melo.data.bean.dynamic.Dynamic detailOf(FeedEndpoints.Post post) {
        // The Dynamic is read from JSON with three fields. For example, post id "12", uid 5 and
        // content "Lunch" give {"dynamic_id":"12","uid":"5","content":"Lunch"}. The values are put
        // in as they are.
        com.rentavan.melo.data.bean.dynamic.Dynamic dynamic = new com.google.gson.Gson().fromJson(
                "{\"dynamic_id\":\"" + post.id + "\",\"uid\":\"" + post.uid + "\",\"content\":\"" + post.content + "\"}",
                com.rentavan.melo.data.bean.dynamic.Dynamic.class);
        return dynamic;
    }

    /** The moment's page, opened as a list opens it, showing post. */
    private DynamicDetailActivity openDetail(FeedEndpoints.Post post) throws InterruptedException {
        // Opens the detail directly with the Dynamic extra rather than through the feed, then runs
        // the app a second so its list is filled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("dynamic", detailOf(post));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return detail;
    }

    /** Taps the moment's gift count, chooses the panel's first gift and sends it. */
    private static void sendFirstGift(DynamicDetailActivity detail) throws InterruptedException {
        // Tapping the gift area of the moment's row opens a panel, which is then read as the
        // latest dialog.
        row(detail.findViewById(R.id.list_view), 0).findViewById(R.id.dynamic_list_item_gift_parent).performClick();
        AppHost.run(Duration.ofSeconds(1));
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup gifts = panel.findViewById(R.id.gift_dialog_list);
        // Selects the first child of the panel's gift list before tapping send.
        gifts.getChildAt(0).performClick();
        panel.findViewById(R.id.gift_dialog_send).performClick();
        // The answer comes in real time: wait for its toast or the recharge it opens.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null
                && shadowOf(detail).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            AppHost.run(Duration.ofMillis(100));
        }
    }

    @Test
    public void aGiftSentToAMomentIsPaidAndCounted() throws Exception {
        FeedEndpoints.Post post = server.state().feed.publish(author, "Concert tonight", server.state().fileUrl("concert.jpg"));
        // The viewer starts with 100 coins.
        viewer.coins = 100;
        signIn(viewer);
        DynamicDetailActivity detail = openDetail(post);

        sendFirstGift(detail);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gift_posted), ShadowToast.getTextOfLatestToast());
        RecyclerView list = detail.findViewById(R.id.list_view);
        assertEquals("1", text(row(list, 0), R.id.dynamic_list_item_gift_num));
        // 90 coins are left after one gift, so the first gift costs 10 on this backend.
        assertEquals(90, viewer.coins);
        assertEquals(1, post.giftnum);
        // The gift is also stored among the post's comments, with type "gift".
        assertEquals("gift", post.comments.get(0).get("type"));
    }

    @Test
    public void aGiftWithoutEnoughCoinsOpensTheRecharge() throws Exception {
        FeedEndpoints.Post post = server.state().feed.publish(author, "Sunday market", server.state().fileUrl("market.jpg"));
        // With no coins, sending has to lead to the recharge screen instead of a payment.
        viewer.coins = 0;
        signIn(viewer);
        DynamicDetailActivity detail = openDetail(post);
        // Drains what the detail started on opening, so the next started intent is the one caused
        // by the gift.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // what opened before
        }

        sendFirstGift(detail);

        Intent recharge = shadowOf(detail).getNextStartedActivity();
        assertNotNull(recharge);
        // The recharge intent carries the source "feed"; the gift count and the coins stay at
        // zero.
        assertEquals("feed", recharge.getStringExtra("source"));
        assertEquals(0, post.giftnum);
        assertEquals(0, viewer.coins);
    }
}
