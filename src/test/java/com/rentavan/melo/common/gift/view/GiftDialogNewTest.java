/*
 * Exercises the gift panel GiftDialogNew end to end against the local backend and IM server.
 * openChat signs a man in and opens his chat with another account through the home screen's
 * messages tab. openPanel opens the panel from the chat's actions row, and send picks a gift slot
 * and a count, then taps the slot again. Coin balances and bag counts are checked both in
 * BackendState and in the panel's views, and rows reads what the chat list shows. The last two
 * tests stub the shop's list endpoint and hand a room panel its seat list directly.
 */
package com.rentavan.melo.common.gift.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.netease.nimlib.local.LocalIMServer;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.home.dialog.FirstRechargeDialog;
import com.rentavan.melo.component.msg.newmsg.MsgNewFragmentTest;
import com.rentavan.melo.component.msg.session.extension.GiftAttachment;
import com.rentavan.melo.component.newpay.AppPayDialogActivity;
import com.rentavan.melo.data.bean.RoomUserInfo;
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class GiftDialogNewTest {

    /**
     * These three fields are set by openChat and read afterwards by the helpers and tests, so
     * every test calls openChat first.
     */
    private BackendServer server;
    private BackendState.Account me;
    private P2PMessageActivity chat;

    /** A man with coins, signed in, in his chat with Ola (opened from the messages tab). */
    private void openChat(String name, long coins) throws Exception {
        server = AppHost.startBackend();
        // The test's name goes into each email, so each test adds its own pair of accounts to the
        // backend.
        me = server.state().addAccount("gift-" + name + "-me@example.com");
        me.sex = 1;
        // me.coins is the balance the backend charges gifts against; the tests compare it with the
        // panel's coin text.
        me.coins = coins;
        BackendState.Account ola = server.state().addAccount("gift-" + name + "-ola@example.com");
        ola.sex = 2;
        ola.nickname = "Ola";
        MsgNewFragmentTest.signIn(me);
        // The IM server delivers the gift messages the backend sends.
        server.state().chat.giftMessages = m -> LocalIMServer.sendCustom((String) m.get("from"), (String) m.get("to"), "[Gift]",
                new GiftAttachment((String) m.get("giftId"), (Integer) m.get("giftNum"), "", (String) m.get("giftName"), (String) m.get("giftName")));
        // This text gives the messages tab a recent row to tap, and it is the first chat row that
        // every test expects.
        LocalIMServer.sendText(String.valueOf(ola.uid), String.valueOf(me.uid), "Hi there");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Switching to the messages tab and then running two seconds lets the recent list load
        // before rowOf searches it.
        home.toSelectTab(HomeMenu.HOME_IM_MSG);
        AppHost.run(Duration.ofSeconds(2));
        MsgNewFragmentTest.rowOf(home.findViewById(R.id.msg_recent_recycler), "Ola").performClick();
        // Robolectric only records the intent the tap starts, so the chat activity is built from
        // that intent by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        AppHost.run(Duration.ofSeconds(2));
    }

    /** Opens the gift panel from the chat's actions row and lets it load. */
    private Dialog openPanel() throws Exception {
        chat.findViewById(R.id.buttonMoreActions).performClick();
        chat.findViewById(R.id.buttonGift).performClick();
        AppHost.run(Duration.ofSeconds(2));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialogNew);
        assertTrue(panel.isShowing());
        return panel;
    }

    private static void layOut(View view) {
        // An exact width of 320 and a height of at most 2000 give the RecyclerViews a size, and
        // they create their child views only during this layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 320, view.getMeasuredHeight());
    }

    /** Shows page (scrolls the pages there) and answers the slot showing gift name on it. */
    private static View slot(Dialog panel, int page, String name) throws Exception {
        RecyclerView pages = panel.findViewById(R.id.dialog_gift_rv);
        // scrollToPosition takes effect on the next layout, which is why layOut follows it.
        pages.scrollToPosition(page);
        layOut(panel.getWindow().getDecorView());
        for (int i = 0; i < pages.getChildCount(); i++) {
            View pageView = pages.getChildAt(i);
            // Neighbouring pages can also be attached as children, so only the child whose adapter
            // position is the requested page is searched.
            if (pages.getChildAdapterPosition(pageView) != page) {
                continue;
            }
            // The eight slot ids of the page are tried in order, and a slot is matched on the text
            // of its name view.
            for (int id : new int[]{R.id.gift_item_1, R.id.gift_item_2, R.id.gift_item_3, R.id.gift_item_4,
                    R.id.gift_item_5, R.id.gift_item_6, R.id.gift_item_7, R.id.gift_item_8}) {
                View item = pageView.findViewById(id);
                if (name.equals(((TextView) item.findViewById(R.id.dialog_gift_item_name)).getText().toString())) {
                    return item;
                }
            }
        }
        // Returns null when no slot on that page shows the name; the first test asserts non-null
        // before sending.
        return null;
    }

    /** The counts the count row offers. */
    private static List<TextView> counts(Dialog panel) {
        RecyclerView row = panel.findViewById(R.id.dialog_gift_num_rv);
        layOut(panel.getWindow().getDecorView());
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each child of the count row holds its count in tv_num_tag, and send clicks that
            // view's parent to choose the count.
            views.add(row.getChildAt(i).findViewById(R.id.tv_num_tag));
        }
        return views;
    }

    /** Picks the gift in slot, picks count, then taps the gift again to send it. */
    private static void send(Dialog panel, View slot, String count) throws Exception {
        // The first tap only selects the gift; the 300 ms run lets the panel fill the count row
        // before counts reads it.
        slot.performClick();
        AppHost.run(Duration.ofMillis(300));
        for (TextView c : counts(panel)) {
            // Every view whose text equals the count has its parent clicked. If nothing matches,
            // the count stays as the panel had it.
            if (c.getText().toString().equals(count)) {
                ((View) c.getParent()).performClick();
            }
        }
        // The panel is laid out again after the count is chosen, and the second tap on the same
        // slot sends the gift.
        layOut(panel.getWindow().getDecorView());
        slot.performClick();
        // two seconds of real time too: a busy machine's backend may answer late
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 100 ms of app time with 90 ms sleeps give about 2 s of app time and
            // 1.8 s of wall time for the backend's reply.
            AppHost.run(Duration.ofMillis(100));
            Thread.sleep(90);
        }
    }

    private static String coinText(Dialog panel) {
        return ((TextView) panel.findViewById(R.id.dialog_gift_coin_text)).getText().toString();
    }

    /** The texts of the chat's rows, top to bottom. */
    private List<String> rows() {
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // An exact height of 10000 lays out every row of these short chats, so all of them are
        // children when they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The message_item_content text is compared as shown, for example the gift row with
            // its name and count.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.message_item_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aGiftSentFromTheChatPanelCostsItsPriceTimesTheCountAndShowsInTheChat() throws Exception {
        openChat("send", 1500);
        Dialog panel = openPanel();
        // The panel's coin text starts from the 1500 coins given in openChat.
        assertEquals("1500", coinText(panel));

        View teddy = slot(panel, 0, "Teddy");
        assertNotNull(teddy);
        send(panel, teddy, "5");

        // Teddy costs 200: five of them leave 500 coins, on the server and in the panel.
        assertEquals(500, me.coins);
        assertEquals("500", coinText(panel));
        // The gift message reaches the chat through giftMessages and LocalIMServer, after the
        // greeting.
        assertEquals(List.of("Hi there", "Gift: Teddy ×5"), rows());
    }

    @Test
    public void withTooFewCoinsTheGiftIsRefusedWithTheRechargeOfferAndThePanelOpensThePayScreen() throws Exception {
        openChat("poor", 100);
        Dialog panel = openPanel();

        // Teddy costs 200, more than the 100 coins held, so even a count of 1 is refused and the
        // balance stays 100.
        send(panel, slot(panel, 0, "Teddy"), "1");

        assertEquals(100, me.coins);
        assertEquals(List.of("Hi there"), rows());
        // The refusal shows FirstRechargeDialog, which becomes the latest dialog on top of the
        // panel.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstRechargeDialog);

        // The panel's own recharge entry opens the pay screen with the balance it shows.
        panel.findViewById(R.id.dialog_gift_coin_btn).performClick();
        // The pay screen receives the shown balance as the long extra coin; the default of -1
        // would show the extra was missing.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppPayDialogActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(100L, pay.getLongExtra("coin", -1));
        // Opening the pay screen from the panel also closes the panel.
        assertFalse(panel.isShowing());
    }

    @Test
    public void aBagGiftIsSpentFromTheBagNotFromTheCoins() throws Exception {
        openChat("bag", 0);
        // The account has no coins and two of gift 302 in its bag, so only the bag can pay for the
        // send.
        server.state().gifts.give(me, 302, 2);
        Dialog panel = openPanel();
        // The bag is fetched after the shop's list; its page is the last once it came.
        AppHost.run(Duration.ofSeconds(2));
        RecyclerView pages = panel.findViewById(R.id.dialog_gift_rv);
        // The bag page is the last adapter item; for example, with 3 pages it is index 2.
        int bagPage = pages.getAdapter().getItemCount() - 1;

        send(panel, slot(panel, bagPage, "Teddy"), "1");

        // One of the two bag items is spent, since 2 - 1 = 1, and the coins stay at 0.
        assertEquals(1, server.state().gifts.held(me, 302));
        assertEquals(0, me.coins);
        assertEquals(List.of("Hi there", "Gift: Teddy ×1"), rows());
        // The slot is looked up again after sending, and its unit text shows the one item left.
        View teddy = slot(panel, bagPage, "Teddy");
        assertEquals("×1", ((TextView) teddy.findViewById(R.id.dialog_gift_item_unit)).getText().toString());

    }

    /** A shop with no gift categories: the panel still opens, with the bag's tab. */
    @Test
    public void withNoGiftCategoriesThePanelStillShowsTheBagsTab() throws Exception {
        openChat("nocat", 0);
        // The endpoint's current handler is kept so that the finally block can put it back on the
        // backend.
        BackendServer.Endpoint shop = server.endpoint("/social/gift/gift_list_v2");
        // The endpoint now answers with both the gift list and the category list empty.
        server.on("/social/gift/gift_list_v2", params -> java.util.Map.of("list", List.of(), "tag_list", List.of()));
        try {
            Dialog panel = openPanel();
            layOut(panel.getWindow().getDecorView());

            List<String> tabs = new ArrayList<>();
            collectTexts(panel.findViewById(R.id.dialog_gift_indicator), tabs);
            // With no categories, the only tab text is the bag's package_str string.
            assertEquals(List.of(RuntimeEnvironment.getApplication().getString(R.string.package_str)), tabs);
        } finally {
            server.on("/social/gift/gift_list_v2", shop);
        }
    }

    /** A room's panel (type 2, with its seat row) handed a new seat list shows those seats in the row. */
    @Test
    public void aNewSeatListReplacesTheSeatsTheRowShows() throws Exception {
        openChat("seats", 0);
        // A type 2 panel is built with one seat; the remaining arguments are passed as 0 and
        // false.
        GiftDialogNew panel = new GiftDialogNew(chat, 2, List.of(seat("Ana")), 0, false);
        panel.show();
        AppHost.run(Duration.ofSeconds(1));

        // setSeatSelList is followed by show again, and the row is read only after a layout pass.
        panel.setSeatSelList(List.of(seat("Bob")));
        panel.show();
        layOut(panel.getWindow().getDecorView());

        RecyclerView seats = panel.findViewById(R.id.dialog_gift_seat_rv);
        // A single child shows that the old seat was replaced, not added to.
        assertEquals(1, seats.getChildCount());
        assertEquals("Bob", ((TextView) seats.getChildAt(0).findViewById(R.id.gift_seat_name)).getText().toString());
    }

    private static RoomUserInfo seat(String name) {
        RoomUserInfo user = new RoomUserInfo();
        user.setNickname(name);
        return user;
    }

    private static void collectTexts(View view, List<String> into) {
        // Views are walked depth first, so tab texts come out in view order; views that are
        // neither TextView nor ViewGroup add nothing.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
