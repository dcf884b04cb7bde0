/*
 * Checks the owned-goods screen reached from the shop's my-goods button. The test gives a
 * signed-in account one bought item in the backend, then opens the shop and follows its
 * started-for-result intent into MyShopActivity. The first tab should list that one item as ready
 * to use. The second tab is empty, and its go-shopping button should finish the screen with a
 * result. Once that result is handed back to the shop, the shop's pager should move to the same
 * tab.
 */
package com.rentavan.melo.common.shopping.mygoods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rentavan.melo.R;
import com.rentavan.melo.common.shopping.shop.ShopActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MyShopActivityTest {

    /**
     * Three rounds, each running AppHost for 500 ms and then laying out the window at a fixed
     * 320x470, so pagers and lists get a size and bind their rows. A later round picks up data
     * that arrived after the layout before it.
     */
    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            AppHost.run(Duration.ofMillis(500));
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
        }
    }

    /** The list of the page shown (the page where the pager has scrolled to). */
    private static RecyclerView shownList(Activity activity, int pagerId) {
        // The pager keeps neighbouring pages as children too, so a page's list counts only when
        // that page's left edge equals the pager's scroll offset.
        ViewPager pager = activity.findViewById(pagerId);
        for (int p = 0; p < pager.getChildCount(); p++) {
            RecyclerView list = pager.getChildAt(p).findViewById(R.id.shop_child_list);
            if (list != null && pager.getChildAt(p).getLeft() == pager.getScrollX()) {
                return list;
            }
        }
        // Reached when no child page sits at the scroll offset with a list in it, for example
        // before any layout has run.
        throw new AssertionError("no page shown");
    }

    @Test
    public void myGoodsListsWhatIOwnAndAnEmptyTabLeadsBackToTheShop() throws Exception {
        // The account gets 1500 coins and item 102 is bought straight in the backend state, so the
        // owned list has exactly one entry without going through the buy screen.
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount("owner@example.com");
        account.sex = 2;
        account.coins = 1500;
        // The uid and token put in the app's login info must be the backend account's own, so the
        // app's requests act for the owner.
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        server.state().shop.buy(account, 102);

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup().get();
        settle(shop);
        shop.findViewById(R.id.shop_my_goods).performClick();
        // Robolectric only records the started intent, so the test checks its target and then
        // builds MyShopActivity from that intent itself.
        ShadowActivity.IntentForResult forResult = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(MyShopActivity.class.getName(), forResult.intent.getComponent().getClassName());
        MyShopActivity mine = Robolectric.buildActivity(MyShopActivity.class, forResult.intent).setup().get();
        settle(mine);

        // The cars tab: only the coach owned, ready to use.
        RecyclerView cars = shownList(mine, R.id.my_shop_view_pager);
        assertEquals(1, cars.getAdapter().getItemCount());
        View coach = cars.getChildAt(0);
        assertEquals("Golden coach", ((TextView) coach.findViewById(R.id.shop_item_title)).getText().toString());
        assertEquals("Use", ((TextView) coach.findViewById(R.id.shop_item_status)).getText().toString());

        // The styles tab is empty: "go shopping" returns to the shop on the styles tab.
        ((ViewPager) mine.findViewById(R.id.my_shop_view_pager)).setCurrentItem(1, false);
        settle(mine);
        RecyclerView styles = shownList(mine, R.id.my_shop_view_pager);
        assertEquals(0, styles.getAdapter().getItemCount());
        ((View) styles.getParent()).findViewById(R.id.shop_child_go_shopping).performClick();
        assertEquals(true, mine.isFinishing());
        // Results are not delivered on their own here, so the finished screen's result code and
        // intent are handed to the shop by hand; the shop must then select its tab 1.
        shadowOf(shop).receiveResult(forResult.intent, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        assertEquals(1, ((ViewPager) shop.findViewById(R.id.shop_view_pager)).getCurrentItem());
    }
}
