/*
 * Tests the price settings screen against a simulated backend. A signed-in woman of level 2 opens
 * it, picks a price from a row's list dialog, and the test checks what the backend's profile holds
 * and what the row shows. Sign-in goes through the home screen's me tab first, so her profile is
 * loaded before the screen opens. The cases cover a saved price that persists after reopening, a
 * price above her level that is refused before any request, and an unverified user who is stopped
 * with a toast.
 */
package com.zenroro.club.sv.my.price;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.common.other.menu.HomeMenu;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.my.view.MyItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PriceSettingActivityTest {

    /** A woman of level 2 signed in; the me tab has loaded her profile (as the app does on its home screen). */
    private BackendState.Account signInWoman(BackendServer server, String email, boolean verified) throws Exception {
        // The verified flag sets the backend's real-person check, which decides whether the screen
        // lets her edit prices.
        BackendState.Account account = server.state().addAccount(email);
        account.sex = 2;
        account.level = 2;
        account.nickname = "Zoe";
        server.state().profile.profileOf(account).realPersonVerified = verified;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        // The home screen is built, switched to the me tab and run for a second so that the
        // profile request completes.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        return account;
    }

    private PriceSettingActivity open() throws Exception {
        PriceSettingActivity activity = Robolectric.buildActivity(PriceSettingActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * The price text is the row layout's second child, so this depends on the row's child order.
     */
    private static String price(PriceSettingActivity activity, int row) {
        return ((TextView) ((MyItemLayout) activity.findViewById(row)).getChildAt(1)).getText().toString();
    }

    /**
     * Taps the row, clicks the item at the given index in the latest AlertDialog, which must be
     * that row's picker, then lets any save request finish.
     */
    private static void pick(PriceSettingActivity activity, int row, int index) throws Exception {
        activity.findViewById(row).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(index);
        AppHost.run(Duration.ofSeconds(1));
    }

    @Test
    public void aChosenVideoPriceIsSavedAndShownAgainAfterReopening() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signInWoman(server, "price@example.com", true);
        PriceSettingActivity activity = open();
        // A new account has no price set and the row shows Free.
        assertEquals("Free", price(activity, R.id.settings_video_price));

        pick(activity, R.id.settings_video_price, 2);

        // Index 2 of the video picker stores 60 under key 4 of the prices map, and the row shows
        // it per minute.
        assertEquals(Integer.valueOf(60), server.state().profile.profileOf(account).prices.get(4));
        assertEquals("60 coins/min", price(activity, R.id.settings_video_price));
        activity.finish();
        // A newly built screen loads the price from the backend again, so this checks the stored
        // value.
        assertEquals("60 coins/min", price(open(), R.id.settings_video_price));
    }

    @Test
    public void aPriceAboveTheUsersLevelIsRefusedWithoutAskingTheServer() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signInWoman(server, "toohigh@example.com", true);
        PriceSettingActivity activity = open();

        pick(activity, R.id.settings_voice_price, 3);

        // The refusal is a confirm dialog rather than a toast; the prices map gains no key 3, and
        // the row still reads Free.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Your level is too low for this price",
                ((TextView) notice.findViewById(R.id.confirm_dialog_message)).getText().toString());
        assertFalse(server.state().profile.profileOf(account).prices.containsKey(3));
        assertEquals("Free", price(activity, R.id.settings_voice_price));
    }

    @Test
    public void aWomanWhoHasNotPassedTheRealPersonCheckIsToldToPassItFirst() throws Exception {
        BackendServer server = AppHost.startBackend();
        signInWoman(server, "unverified@example.com", false);
        PriceSettingActivity activity = open();

        activity.findViewById(R.id.settings_text_price).performClick();

        // Without the real-person check, tapping a price row shows only this toast.
        assertEquals("Pass the real-person check to set your prices", ShadowToast.getTextOfLatestToast());
    }
}
