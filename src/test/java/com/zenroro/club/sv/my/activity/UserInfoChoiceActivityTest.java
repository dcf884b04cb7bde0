/*
 * Drives the profile editor's choice lists end to end against a simulated backend. Each test signs
 * a new account in, opens the editor, and taps one of its rows to start the choice screen. It then
 * picks rows, saves, and hands the choice screen's result back to the editor by hand. Assertions
 * read both what the editor shows and what the backend's profile store holds, and some tests build
 * a new editor to check that the value survives reopening. The server field is set by signIn and
 * read afterwards, so signIn must run first in every test.
 */
package com.zenroro.club.sv.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The occupation and tag lists, as the profile editor opens them. */
@RunWith(AppTestRunner.class)
public class UserInfoChoiceActivityTest {

    /**
     * Set by signIn; the tests reach the backend's profile store through it.
     */
    private BackendServer server;

    /**
     * Creates the account on a newly started backend and writes its uid and token into the app's
     * login singleton, so the app's requests are made as this account; sex 2 is set on both sides
     * so they agree.
     */
    private BackendState.Account signIn(String email) throws Exception {
        server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount(email);
        account.nickname = "Tess";
        account.sex = 2;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /**
     * Builds and sets up the activity, then runs the host for a second so its start-up requests
     * are answered before the caller inspects it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T page = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return page;
    }

    private static EditUserActivity editor() throws Exception {
        return open(EditUserActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditUserActivity.class));
    }

    /** Taps an entry of the editor and opens the choice list it starts. */
    private static UserInfoChoiceActivity choices(EditUserActivity edit, int entry) throws Exception {
        edit.findViewById(entry).performClick();
        // Robolectric only records the start, so the choice screen is built from this intent and
        // gets the editor's extras.
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(UserInfoChoiceActivity.class.getName(), next.getComponent().getClassName());
        return open(UserInfoChoiceActivity.class, next);
    }

    /**
     * Lays the list out at a fixed 320x470 so view holders exist, clicks each given adapter
     * position in order, then lets the host run; with no positions it only lays out and waits,
     * which lets a list show its preselected state.
     */
    private static void tap(Activity page, int... positions) throws Exception {
        RecyclerView list = page.findViewById(R.id.activity_user_info_choice_recycler);
        list.measure(320, 470);
        list.layout(0, 0, 320, 470);
        for (int position : positions) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // every position passed must fall inside the 470-pixel window.
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        AppHost.run(Duration.ofSeconds(1));
    }

    /**
     * Taps save and requires the choice screen to finish, then feeds its result code and data to
     * the editor through receiveResult, because separately built activities get no results
     * delivered between them; without that the editor would show nothing new.
     */
    private static void save(EditUserActivity edit, Activity page) throws Exception {
        page.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        shadowOf(edit).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppHost.run(Duration.ofSeconds(1));
    }

    /**
     * Reads the value text inside the occupation row's key-value view.
     */
    private static String occupation(Activity edit) {
        return ((TextView) edit.findViewById(R.id.activity_basic_userinfo_ubikv_occupation)
                .findViewById(R.id.user_basic_info_kv_value)).getText().toString();
    }

    /**
     * A hidden tag list counts as zero whatever its adapter holds, so an empty profile reads 0.
     */
    private static int shownTags(Activity edit, int entry) {
        RecyclerView list = edit.findViewById(entry).findViewById(R.id.user_info_recycler_list);
        return list.getVisibility() == android.view.View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void theChosenOccupationIsSavedAndShownAfterReopening() throws Exception {
        BackendState.Account account = signIn("trade@example.com");
        EditUserActivity edit = editor();

        UserInfoChoiceActivity page = choices(edit, R.id.activity_basic_userinfo_ubikv_occupation);
        tap(page, 1); // IT
        save(edit, page);

        assertEquals("IT", occupation(edit));
        // The backend stores the occupation as a number; the row at position 1 gives 2 here.
        assertEquals(2, server.state().editProfile.profileOf(account).trade);
        // A new editor loads the profile from the backend again, so this checks the saved value
        // and not the first editor's view.
        assertEquals("IT", occupation(editor()));
    }

    @Test
    public void theChosenSportTagsAreSavedAndShownAfterReopening() throws Exception {
        BackendState.Account account = signIn("tags@example.com");
        EditUserActivity edit = editor();
        assertEquals(0, shownTags(edit, R.id.activity_basic_userinfo_recycler_motion));

        UserInfoChoiceActivity page = choices(edit, R.id.activity_basic_userinfo_recycler_motion);
        tap(page, 0, 2); // Running, Swimming
        save(edit, page);

        assertEquals(2, shownTags(edit, R.id.activity_basic_userinfo_recycler_motion));
        // The two picked rows are stored on the server as two values under key 1 of the tags map,
        // in the order picked.
        assertEquals(Arrays.asList("11", "13"), server.state().editProfile.profileOf(account).tags.get(1));
        EditUserActivity reopened = editor();
        assertEquals(2, shownTags(reopened, R.id.activity_basic_userinfo_recycler_motion));
        // The list marks what was saved when it is opened again.
        UserInfoChoiceActivity again = choices(reopened, R.id.activity_basic_userinfo_recycler_motion);
        // No position is given: the list is only laid out, so any marked rows come from the saved
        // profile.
        tap(again);
        assertEquals("Running,Swimming", again.selectedValues());
    }

    @Test
    public void savingWithNothingChosenIsRefused() throws Exception {
        BackendState.Account account = signIn("none@example.com");
        UserInfoChoiceActivity page = choices(editor(), R.id.activity_basic_userinfo_recycler_food);
        // The list is laid out and left with no row chosen.
        tap(page);

        page.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // Refusal means all three: the screen stays open, a toast asks for at least one choice,
        // and the backend's tag map is still empty.
        assertFalse(page.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.choose_least_one), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().editProfile.profileOf(account).tags.isEmpty());
    }

    @Test
    public void aFourthSkillBeyondTheLimitIsNotChosen() throws Exception {
        signIn("limit@example.com");
        UserInfoChoiceActivity page = choices(editor(), R.id.activity_basic_userinfo_recycler_features);

        // Four rows are tapped; the fourth is not added and a toast names the limit of 3.
        tap(page, 0, 1, 2, 3);

        assertEquals("Singing,Dancing,Cooking", page.selectedValues());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.max_choose_index, 3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSpokenLanguagesAreSavedAndShown() throws Exception {
        BackendState.Account account = signIn("langs@example.com");
        EditUserActivity edit = editor();

        UserInfoChoiceActivity page = choices(edit, R.id.activity_basic_userinfo_ubikv_language);
        tap(page, 0, 1); // English, Malay
        save(edit, page);

        assertEquals("English,Malay", ((TextView) edit.findViewById(R.id.activity_basic_userinfo_ubikv_language)
                .findViewById(R.id.user_basic_info_kv_value)).getText().toString());
        // The editor shows language names while the server keeps language codes in the order
        // picked.
        assertEquals(Arrays.asList("en", "ms"), server.state().editProfile.profileOf(account).languages);
    }
}
