/*
 * Drives the profile page, and the screens reached from it, against the test backend. signIn runs
 * before each test: it creates a man who views and a woman who is viewed, clears the server lists
 * an earlier test may have filled, and resets device-side state kept across tests. endCall hangs
 * up after each test. Profiles are opened through PageRouter from a host activity, and each action
 * is followed by waitFor or nextStartedScreen until the backend has answered. The tests then check
 * server state, toasts, dialogs and started intents. Helpers chain the report and moment flows
 * across several screens.
 */
package com.rentavan.melo.component.my.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentavan.melo.R;
import com.rentavan.melo.component.avchat.AgoraAVChatActivity;
import com.rentavan.melo.component.guide.avchat.AvRetentionDialog;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.my.dialog.PopularityDescDialog;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.zenroro.club.sv.dynamic.activity.DynamicDetailActivity;
import com.zenroro.club.sv.dynamic.activity.DynamicPublicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.BackendState;
import backend.FeedEndpoints;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;
import router.PageRouter;
import storage.KvStoreHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Set anew by signIn before each test.
     */
    private BackendServer server;
    private BackendState.Account me;
    private BackendState.Account lena;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        // Camera and microphone are granted so a video call can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // These call-related keys live in the default store, which outlives a test, so each test
        // starts without them.
        KvStoreHolder.getInstance().getDefaultKv().removeValuesForKeys(new String[]{"AVCHAT_LIVE_NO_CALL_TIME",
                "AVCHAT_LIVE_CALLING_OWN_CANCEL_FIRST_TIME", "AVCHAT_LIVE_CALLING_OWN_CANCEL_COUNT"});
        lena = server.state().addAccount("lena@example.com");
        lena.nickname = "Lena";
        lena.sex = 2;
        // The birthday and area set here are what the data rows show later.
        server.state().profile.profileOf(lena).birthday = "1998-05-04";
        server.state().profile.profileOf(lena).area = "MY,MY-07";
        me = server.state().addAccount("me@example.com");
        me.nickname = "Max";
        me.sex = 1;
        // 500 coins is the amount the retention dialog later displays.
        me.coins = 500;
        // The server outlives a test: start from no follows, greetings, calls, offers or prices.
        me.following.clear();
        lena.following.clear();
        server.state().match.greetings.clear();
        server.state().calls.calls.clear();
        server.state().profile.retentionOffers.clear();
        server.state().profile.profileOf(lena).prices.clear();
        server.state().profile.reports.clear();
        // The badge test sets this flag; it is reset here so the other tests see an unverified
        // user.
        server.state().profile.profileOf(lena).realPersonVerified = false;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        // The tip before a first follow is shown once per account, and the store outlives a test.
        KvStoreHolder.getInstance().getDefaultKv().encode("follow_tip_shown_" + me.uid, true);
        // The app's double-tap guards remember the last tap in static fields that outlive a test.
        for (Class<?> guard : new Class<?>[]{click.ClickListenerWrapper.class, click.ClickFilter.class}) {
            // Both guard classes are reached through reflection, and their static lastClickAt is
            // set to -1,000,000, a value far below any recent time.
            java.lang.reflect.Field last = guard.getDeclaredField("lastClickAt");
            last.setAccessible(true);
            last.setLong(null, -1_000_000L);
        }
    }

    @After
    public void endCall() {
        // Hangs up any call a test left open, so the AvChatManager instance starts each test idle.
        AvChatManager.getInstance().hangup(false, null);
    }

    /** Lena's profile, opened the way the app's lists open a profile (PageRouter). */
    private UserInfoActivity openLena() throws Exception {
        // A plain activity hosts the PageRouter call. Its next started intent is the profile's,
        // and the profile is built from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openUserPage(host, (int) lena.uid, "", 3);
        Intent intent = shadowOf(host).getNextStartedActivity();
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // Waiting for both the nickname and a non-empty follower count means the profile and its
        // counts have both arrived before a test asserts.
        waitFor(() -> "Lena".contentEquals(text(page, R.id.activity_userinfo_nickname))
                && text(page, R.id.tv_follower).length() > 0);
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileShowsTheirNameAgeAndData() throws Exception {
        UserInfoActivity page = openLena();

        assertEquals("Lena", text(page, R.id.activity_userinfo_nickname));
        // The expected age is computed from the same birthday and today's date, so the check holds
        // on any run date.
        assertTrue(text(page, R.id.activity_userinfo_age).contains(
                String.valueOf(java.time.Period.between(java.time.LocalDate.of(1998, 5, 4), java.time.LocalDate.now()).getYears())));
        assertEquals(String.valueOf(lena.uid), text(page, R.id.user_data_id));
        LinearLayout rows = page.findViewById(R.id.user_data_rows);
        // Row 0 holds the birthday and row 1 the area, shown by name rather than by the stored
        // codes.
        assertEquals("1998-05-04", ((TextView) rows.getChildAt(0).findViewById(R.id.item_user_data_value)).getText().toString());
        assertEquals("Malaysia, Penang", ((TextView) rows.getChildAt(1).findViewById(R.id.item_user_data_value)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_userinfo_follow_btn).getVisibility());
    }

    @Test
    public void followingHidesTheButtonAndCountsTheNewFollower() throws Exception {
        // This test needs the first-follow tip, so it undoes the shown flag that signIn set.
        KvStoreHolder.getInstance().getDefaultKv().removeValueForKey("follow_tip_shown_" + me.uid);
        UserInfoActivity page = openLena();
        assertEquals("0", text(page, R.id.tv_follower));

        page.findViewById(R.id.activity_userinfo_follow_btn).performClick();
        // The first follow of an account asks first.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait is for both the server's record and the updated count, since the click only
        // starts the request.
        waitFor(() -> me.following.contains(lena.uid) && "1".equals(text(page, R.id.tv_follower)));

        assertTrue(me.following.contains(lena.uid));
        assertEquals("1", text(page, R.id.tv_follower));
        // INVISIBLE, not GONE: the button keeps its space in the layout.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.activity_userinfo_follow_btn).getVisibility());
        assertFalse(UserLoginInfo.getInstance().needShowFollowTip());
        // The messages now count Lena as a friend, not a stranger.
        assertTrue(UserLoginInfo.getInstance().isFriend(String.valueOf(lena.uid)));
    }

    @Test
    public void aRefusedFollowKeepsTheButtonAndShowsTheServersMessage() throws Exception {
        UserInfoActivity page = openLena();
        // Followed meanwhile from elsewhere: the server refuses a second follow.
        me.following.add(lena.uid);

        // The follow is added on the server after the page loaded. The page therefore still offers
        // the button, and the server's refusal produces the toast.
        page.findViewById(R.id.activity_userinfo_follow_btn).performClick();
        waitFor(() -> "You already follow this user".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("You already follow this user", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_userinfo_follow_btn).getVisibility());
        // The follower count read at load stays 0 after the refusal.
        assertEquals("0", text(page, R.id.tv_follower));
    }

    @Test
    public void theFirstTapGreetsAndTheNextOpensTheChat() throws Exception {
        UserInfoActivity page = openLena();
        assertEquals("Say hi", text(page, R.id.activity_userinfo_im_text));

        page.findViewById(R.id.activity_userinfo_im_btn).performClick();
        // Greetings are kept on the server as "viewer uid:viewed uid" strings. The label must
        // switch to Message once the greeting is stored.
        waitFor(() -> server.state().match.greetings.contains(me.uid + ":" + lena.uid)
                && "Message".equals(text(page, R.id.activity_userinfo_im_text)));
        assertTrue(server.state().match.greetings.contains(me.uid + ":" + lena.uid));
        assertEquals("Message", text(page, R.id.activity_userinfo_im_text));

        // A real pause before the second tap on the same button, because the double-tap guards
        // reset in signIn record the time of the last tap.
        Thread.sleep(600);
        page.findViewById(R.id.activity_userinfo_im_btn).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertNotNull(chat);
        // The chat is addressed by the viewed user's uid, as a string in the account extra.
        assertEquals(String.valueOf(lena.uid), chat.getStringExtra("account"));
    }

    @Test
    public void aRefusedGreetingShowsTheServersMessage() throws Exception {
        UserInfoActivity page = openLena();
        // Greeted meanwhile from another screen.
        server.state().match.greetings.add(me.uid + ":" + lena.uid);

        // The greeting is recorded before the tap, so the server refuses it and the label must
        // stay as it was.
        page.findViewById(R.id.activity_userinfo_im_btn).performClick();
        waitFor(() -> "You have already said hi".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("You have already said hi", ShadowToast.getTextOfLatestToast());
        assertEquals("Say hi", text(page, R.id.activity_userinfo_im_text));
    }

    @Test
    public void theVideoButtonStartsACallWithTheUser() throws Exception {
        // A per-minute price of 60 makes the user callable; the next test leaves prices empty and
        // gets a tip instead.
        server.state().profile.profileOf(lena).prices.put(4, 60);
        UserInfoActivity page = openLena();

        page.findViewById(R.id.activity_userinfo_video_btn).performClick();
        // nextStartedScreen skips intents for the profile page itself and polls until another
        // screen is started.
        Intent next = nextStartedScreen();

        assertNotNull(next);
        assertEquals(AgoraAVChatActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one call is recorded on the server, with the viewed user as the callee.
        assertEquals(1, server.state().calls.calls.size());
        assertEquals(lena.uid, server.state().calls.calls.get(0).calleeUid);
    }

    @Test
    public void aUserWhoTakesNoCallsGetsATipInsteadOfACall() throws Exception {
        UserInfoActivity page = openLena();

        page.findViewById(R.id.activity_userinfo_video_btn).performClick();
        // No price was set in this test, so the tap ends in a toast and the server records no
        // call.
        AppHost.run(Duration.ofSeconds(1));

        assertEquals(page.getString(R.string.no_chat_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().calls.calls.isEmpty());
    }

    @Test
    public void leavingAWomanYouMayCallOffersTheRetentionDialogOnce() throws Exception {
        server.state().profile.profileOf(lena).prices.put(4, 60);
        UserInfoActivity page = openLena();

        // The back press is held while the offer shows: the page is not finishing until the dialog
        // is closed.
        page.onBackPressed();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AvRetentionDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof AvRetentionDialog);
        assertFalse(page.isFinishing());
        // 500 coins buy 8 minutes at 60 a minute.
        assertEquals("500", ((TextView) offer.findViewById(R.id.dialog_av_ret_guide_coin_num)).getText().toString());
        offer.findViewById(R.id.dialog_av_ret_close).performClick();
        // Closing the offer finishes the page that the back press left open.
        assertTrue(page.isFinishing());

        // The offer is made once: the next visit leaves at once.
        UserInfoActivity again = openLena();
        // On the second visit the same back press finishes the page without showing any dialog.
        again.onBackPressed();
        waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aNewcomersPopularityExplainsItselfOnTap() throws Exception {
        UserInfoActivity page = openLena();
        View desc = page.findViewById(R.id.my_popularity_star_desc);
        assertEquals(View.VISIBLE, desc.getVisibility());

        desc.performClick();
        // The wait checks the dialog's type, its title and non-empty content, so the text has
        // loaded before it is compared with the server's popularityExplain.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopularityDescDialog
                && "Popularity".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_popularity_desc_title)).getText())
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_popularity_desc_content)).length() > 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopularityDescDialog);
        assertEquals(server.state().profile.popularityExplain,
                ((TextView) dialog.findViewById(R.id.dialog_popularity_desc_content)).getText().toString());
    }

    @Test
    public void myOwnProfileFromTheMeTabShowsWhatTheEditPagesSaved() throws Exception {
        // The profile data and the new nickname are put on the server before the home screen is
        // built, so the me tab loads them.
        server.state().profile.profileOf(me).birthday = "1995-02-03";
        server.state().profile.profileOf(me).area = "ID,ID-BA";
        me.nickname = "Maximilian";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        // The empty loop drains every intent queued so far, so the next one read is the intent
        // from the tap below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home screen opened on its own
        }

        home.findViewById(R.id.my_top_bg).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitFor(() -> "Maximilian".contentEquals(text(page, R.id.activity_userinfo_nickname)));

        assertEquals("Maximilian", text(page, R.id.activity_userinfo_nickname));
        // One's own page has no follow or call buttons, and an edit button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_userinfo_edit_icon).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.activity_userinfo_bottom_menu).getVisibility());
        LinearLayout rows = page.findViewById(R.id.user_data_rows);
        assertEquals("1995-02-03", ((TextView) rows.getChildAt(0).findViewById(R.id.item_user_data_value)).getText().toString());
        assertEquals("Indonesia, Bali", ((TextView) rows.getChildAt(1).findViewById(R.id.item_user_data_value)).getText().toString());
    }

    /** The report screen for Lena, reached from her profile's menu (chat settings, Report). */
    private ReportActivity openReport() throws Exception {
        UserInfoActivity page = openLena();
        // The more icon opens the chat settings screen, and Report there opens the report screen.
        // Each screen is built from the intent its predecessor started.
        page.findViewById(R.id.activity_userinfo_more_icon).performClick();
        Intent settingsIntent = shadowOf(page).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(
                com.zenroro.club.sv.msg.activity.MsgChatSettingActivity.class, settingsIntent).setup().get();
        assertEquals("Lena", text(settings, R.id.chat_setting_nickname));
        settings.findViewById(R.id.chat_setting_report).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        android.widget.ListView list = report.findViewById(R.id.report_list);
        // Waits until the reasons list has more than one row before any row is tapped.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return report;
    }

    private static void reportFor(ReportActivity report, int position) {
        android.widget.ListView list = report.findViewById(R.id.report_list);
        // A real row view from the adapter is passed to performItemClick, so a listener that reads
        // the clicked view receives one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        report.findViewById(R.id.report_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Report asks for confirmation, and the positive button sends it.
        confirm.findViewById(R.id.dialog_common_positive).performClick();
    }

    @Test
    public void reportingAUserKeepsTheReportAndClosesTheScreen() throws Exception {
        ReportActivity report = openReport();

        // Row 2 is stored as reason id 3.
        reportFor(report, 2);
        waitFor(report::isFinishing);

        assertTrue(report.isFinishing());
        assertEquals(1, server.state().profile.reports.size());
        assertEquals(lena.uid, server.state().profile.reports.get(0).reportedUid);
        assertEquals(3, server.state().profile.reports.get(0).rid);
    }

    @Test
    public void aSecondReportIsRefusedAndTheScreenStays() throws Exception {
        // The first report goes through its own screen; a new report screen is then opened for the
        // same user.
        reportFor(openReport(), 0);
        AppHost.run(Duration.ofSeconds(1));
        ReportActivity again = openReport();

        reportFor(again, 1);
        waitFor(() -> "You already reported this user".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("You already reported this user", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // Still one report: the refused second report adds nothing.
        assertEquals(1, server.state().profile.reports.size());
    }

    @Test
    public void theRealPersonBadgeOpensTheUsersVerifiedState() throws Exception {
        // The server's verified flag is what the badge's visibility is checked against.
        server.state().profile.profileOf(lena).realPersonVerified = true;
        UserInfoActivity page = openLena();
        View badge = page.findViewById(R.id.activity_userinfo_ver);
        assertEquals(View.VISIBLE, badge.getVisibility());

        badge.performClick();
        Intent next = nextStartedScreen();
        assertEquals(com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity.class.getName(),
                next.getComponent().getClassName());
        Activity state = Robolectric.buildActivity(
                com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity.class, next).setup().get();
        // The status text is compared with the app's own verified string resource.
        String verified = state.getString(R.string.appface_result_verified);
        waitFor(() -> verified.equals(text(state, R.id.appface_result_status)));

        assertEquals(verified, text(state, R.id.appface_result_status));
    }

    /** My own profile, opened the way the app's lists open a profile (PageRouter). */
    private UserInfoActivity openMine() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openUserPage(host, (int) me.uid, "", 3);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits only for the nickname; the own page's follower count is not checked.
        waitFor(() -> "Max".contentEquals(text(page, R.id.activity_userinfo_nickname)));
        return page;
    }

    private void forgetMyMoments() {
        // Locks the feed object while removing, so the removal does not interleave with other code
        // that locks the same object.
        synchronized (server.state().feed) {
            server.state().feed.posts.removeIf(post -> post.uid == me.uid);
        }
    }

    /** The moments list's row at position, laid out. */
    private static View row(RecyclerView list, int position) {
        // An exact size of 320 by 10000 lets every position the tests use get a view holder; a
        // position past the list has none and would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aMomentOnMyProfileOpensItsDetailAndADeleteThereRemovesItFromTheProfile() throws Exception {
        forgetMyMoments();
        // The morning-run post is published first and the lunch post second.
        FeedEndpoints.Post run = server.state().feed.publish(me, "Morning run", server.state().fileUrl("run.jpg"));
        server.state().feed.publish(me, "Lunch", server.state().fileUrl("lunch.jpg"));
        UserInfoActivity page = openMine();
        RecyclerView list = page.findViewById(R.id.user_dynamic_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Newest first: the run is the second row, with its picture.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.dynamic_list_item_image_single_img).getVisibility());
        row(list, 1).performClick();
        // The row starts the detail screen for a result with request code 103. The result is
        // handed back by hand further down.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(103, opened.requestCode);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened.intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        // Deleting in the detail takes three taps: the row's delete icon, the menu's delete and
        // the confirm dialog's positive button.
        row(detail.findViewById(R.id.list_view), 0).findViewById(R.id.iv_delete_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_menu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        waitFor(detail::isFinishing);
        // Passing the detail's result code and intent to the profile lets it drop the deleted
        // moment from its list.
        shadowOf(page).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        assertNull(server.state().feed.find(run.id));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lunch", ((TextView) row(list, 0).findViewById(R.id.dynamic_list_item_content)).getText().toString());
    }

    /** The owner's delete on a row of the list, confirmed. */
    private static void deleteRow(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.iv_delete_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_menu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    }

    @Test
    public void myDeleteOnMyProfileRemovesTheMomentAndTheLastOneReloadsTheList() throws Exception {
        forgetMyMoments();
        FeedEndpoints.Post run = server.state().feed.publish(me, "Morning run", server.state().fileUrl("run.jpg"));
        FeedEndpoints.Post lunch = server.state().feed.publish(me, "Lunch", server.state().fileUrl("lunch.jpg"));
        UserInfoActivity page = openMine();
        RecyclerView list = page.findViewById(R.id.user_dynamic_list);
        View empty = page.findViewById(R.id.user_dynamic_empty);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Row 0 is the newer post, the lunch.
        deleteRow(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(server.state().feed.find(lunch.id));
        assertEquals("Morning run", ((TextView) row(list, 0).findViewById(R.id.dynamic_list_item_content)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());

        // The last one gone, the profile loads its list again: now empty.
        deleteRow(list, 0);
        // After the last delete, the wait runs until the empty view is visible; then the adapter
        // must hold nothing.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(server.state().feed.find(run.id));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aProfileWhoseUserHasAnEntranceInUseFetchesAndPlaysIt() throws Exception {
        // An owned item valid seven days from today and marked in use is stored under the viewed
        // user's uid.
        backend.ShopEndpoints.Owned roadster = new backend.ShopEndpoints.Owned();
        roadster.until = java.time.LocalDate.now().plusDays(7);
        roadster.inUse = true;
        server.state().shop.owned.computeIfAbsent(lena.uid, uid -> new java.util.LinkedHashMap<>()).put(101, roadster);
        try {
            UserInfoActivity page = openLena();
            com.opensource.svgaplayer.SVGAImageView wall = page.findViewById(R.id.activity_userinfo_wall_bg);
            waitFor(wall::isAnimating);

            assertTrue(wall.isAnimating());
            assertTrue(wall.getDrawable() instanceof com.opensource.svgaplayer.SVGADrawable);
        } finally {
            // Removed in finally, so later tests find no owned item for this uid even if an
            // assertion fails.
            server.state().shop.owned.remove(lena.uid);
        }
    }

    @Test
    public void aMomentPublishedWhileMyProfileIsOpenShowsThere() throws Exception {
        forgetMyMoments();
        UserInfoActivity page = openMine();
        RecyclerView list = page.findViewById(R.id.user_dynamic_list);

        // The publish button opens a dialog whose post option starts the publisher.
        page.findViewById(R.id.activity_userinfo_public_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_publish_dynamic_post).performClick();
        DynamicPublicActivity publisher = Robolectric.buildActivity(DynamicPublicActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The tips dialog appears only on early visits, so the latest dialog is dismissed only if
        // it is showing.
        if (ShadowDialog.getLatestDialog().isShowing()) {
            // The posting rules show on the first visits.
            ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_tips_ok).performClick();
        }
        ((EditText) publisher.findViewById(R.id.dynamic_public_content)).setText("Evening walk");
        publisher.findViewById(R.id.dynamic_public_bottom_picture).performClick();
        // A four-byte temporary file with type image/jpeg is returned as the chosen picture, under
        // media_list through receiveResult.
        File picture = File.createTempFile("walk", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        media.setPictureType("image/jpeg");
        ArrayList<LocalMedia> chosen = new ArrayList<>(java.util.List.of(media));
        shadowOf(publisher).receiveResult(shadowOf(publisher).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("media_list", chosen));
        publisher.findViewById(R.id.top_right_text_btn).performClick();
        // Waits until the publisher has finished and the still-open profile's list shows the new
        // moment without being reopened.
        waitFor(() -> publisher.isFinishing() && list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Evening walk", ((TextView) row(list, 0).findViewById(R.id.dynamic_list_item_content)).getText().toString());
    }

    /** Runs the main thread, letting the network answer, until condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 50 rounds, each a 100 ms run and a 90 ms sleep. The condition is checked before
        // every round, so a condition that already holds skips the loop.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppHost.run(Duration.ofMillis(100));
            Thread.sleep(90);
        }
        // The final 200 ms run always happens, even after a time-out. No exception is thrown, so
        // the caller's assertions report the failure.
        AppHost.run(Duration.ofMillis(200));
    }

    /** Runs until a screen is started; null after 5 s. */
    private static Intent nextStartedScreen() throws Exception {
        for (int i = 0; i < 50; i++) {
            AppHost.run(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for the profile page itself are read and dropped, so only another screen
            // ends the wait.
            if (next != null && !next.getComponent().getClassName().equals(UserInfoActivity.class.getName())) {
                return next;
            }
            Thread.sleep(90);
        }
        // Reached after 50 rounds without another screen.
        return null;
    }
}
