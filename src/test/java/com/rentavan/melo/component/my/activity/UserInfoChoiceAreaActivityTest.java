/*
 * Drives the area picker through Robolectric against a test backend and checks what it saves,
 * returns and marks. Each test signs an account in through both the backend state and the local
 * login singleton. It opens the picker, taps rows by adapter position and presses the title bar's
 * yes button. After each action it gives AppHost a second of run time before asserting. The
 * backend profile keeps the choice as codes such as "MY,MY-07", while the result intent carries
 * the names "Malaysia,Penang".
 */
package com.rentavan.melo.component.my.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.my.adapter.ChoiceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import cache.UserInfoCache;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UserInfoChoiceAreaActivityTest {

    /**
     * Sex 1 is set on both the backend account and the local login info so the two agree, and the
     * account is returned so tests can read its profile afterwards.
     */
    private BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** Opened as the profile editor opens it, for a result. */
    private UserInfoChoiceAreaActivity open() throws Exception {
        UserInfoChoiceAreaActivity page = Robolectric.buildActivity(UserInfoChoiceAreaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoChoiceAreaActivity.class)).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        // Lays out the list once so the first tap finds its rows; the returned view is not needed
        // here.
        list(page);
        return page;
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so this runs
     * before every lookup; without it findViewHolderForAdapterPosition returns null and tap fails.
     * Only rows that fit in the 470-pixel height get holders.
     */
    private static RecyclerView list(Activity page) {
        RecyclerView list = page.findViewById(R.id.activity_user_info_choice_recycler);
        list.measure(320, 470);
        list.layout(0, 0, 320, 470);
        return list;
    }

    private static void tap(Activity page, int position) throws Exception {
        // Position counts rows as the list currently shows them, so after a country is tapped the
        // same numbers refer to that country's areas: Malaysia at 0, then Penang at 1.
        list(page).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.run(Duration.ofSeconds(1));
    }

    @Test
    public void aChosenAreaIsSavedReturnedAndMarkedWhenTheListIsOpenedAgain() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "area@example.com");
        UserInfoChoiceAreaActivity page = open();

        tap(page, 0); // Malaysia: its areas are shown
        tap(page, 1); // Penang
        page.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("MY,MY-07", server.state().profile.profileOf(account).area);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Malaysia,Penang", shadowOf(page).getResultIntent().getStringExtra("choiceValue"));

        // A second picker opened on the same state must mark the saved country at the top level,
        // so the choice outlives the finished page.
        ChoiceAdapter reopened = (ChoiceAdapter) list(open()).getAdapter();
        assertEquals("Malaysia", reopened.getData().get(0).getValue());
        assertTrue(reopened.getData().get(0).isSelect());
    }

    @Test
    public void theSavedAreaShownMarkedUnderItsCountryCanBeSavedAgain() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "area-again@example.com");
        // Seeding the cache with the codes for Malaysia and Penang gives the picker an existing
        // selection without any tapping.
        UserInfoCache.getInstance().saveAreaList(Arrays.asList("MY", "MY-07"));
        UserInfoChoiceAreaActivity page = open();

        tap(page, 0); // Malaysia: its areas are shown, Penang marked
        assertTrue(((ChoiceAdapter) list(page).getAdapter()).getData().get(1).isSelect());
        page.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("MY,MY-07", server.state().profile.profileOf(account).area);
        assertTrue(page.isFinishing());
    }

    @Test
    public void savingWithNothingSelectedIsRefused() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "noarea@example.com");
        UserInfoChoiceAreaActivity page = open();

        // Two taps on the same row toggle Singapore on and off, leaving nothing selected.
        tap(page, 2); // Singapore, selected
        tap(page, 2); // and unselected again
        page.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Choose at least one", ShadowToast.getTextOfLatestToast());
        // An empty area on the server and an unfinished page show that the refusal comes before
        // any save or finish.
        assertEquals("", server.state().profile.profileOf(account).area);
        assertFalse(page.isFinishing());
    }
}
