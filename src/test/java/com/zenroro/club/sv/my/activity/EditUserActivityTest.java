/*
 * Robolectric tests drive the profile editor end to end against a backend started by AppHost,
 * whose state the tests seed and read directly. Each test signs an account in, opens the editor
 * through the home screen's me tab, and works its rows, sub-screens, dialogs and photo wall. It
 * then checks the editor's text, the backend state and often a freshly reopened editor. Helpers
 * build each sub-screen from the intent the editor fired and pass its result back by hand, because
 * Robolectric does not deliver results to the caller itself. signIn must run first, since it
 * starts the backend and sets the server field.
 */
package com.zenroro.club.sv.my.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.other.menu.HomeMenu;
import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.my.activity.PhotoClipActivity;
import com.rentavan.melo.component.my.activity.UserInfoChoiceAreaActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import backend.EditProfileEndpoints;
import host.AppHost;
import host.AppTestRunner;
import launcher.LiveRoomLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class EditUserActivityTest {

    /**
     * Set by signIn and null until then. Tests read and seed the backend's accounts, profiles and
     * stored files through it.
     */
    private BackendServer server;

    /**
     * Creates the account with the nickname, sex and birthday the editor must show at first
     * ("Edie", 2, "1995-05-20"); the assertions on initial values depend on these. It then gives
     * the UserLoginInfo singleton the same uid, token and sex and marks it logged in, so the app
     * acts as this account.
     */
    private BackendState.Account signIn(String email) throws Exception {
        server = AppHost.startBackend();
        BackendState.Account account = server.state().addAccount(email);
        account.nickname = "Edie";
        account.sex = 2;
        // The birthday is kept in the backend's profile record for the account, not on the account
        // object itself.
        server.state().profile.profileOf(account).birthday = "1995-05-20";
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(2);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    /** The editor, opened the way the me tab's edit button opens it. */
    private EditUserActivity openFromMeTab() throws Exception {
        // Starting from the real home screen means the editor gets exactly the intent the me tab
        // builds.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                LiveRoomLauncher.getHomeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The tab is selected and given a second to run before the edit button is clicked.
        home.toSelectTab(HomeMenu.HOME_USER_CENTER);
        AppHost.run(Duration.ofSeconds(1));
        home.findViewById(R.id.my_edit).performClick();
        // Calling this again yields a new editor instance, which is how the tests check that a
        // change survives reopening.
        return open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Builds and fully sets up the activity from the given intent. It then runs AppHost for a
     * second so work started during setup can settle before callers read its views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T page = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.run(Duration.ofSeconds(1));
        return page;
    }

    private static EditUserActivity open(Intent intent) throws Exception {
        // A click that started some other screen fails here, instead of as a confusing view lookup
        // later.
        assertEquals(EditUserActivity.class.getName(), intent.getComponent().getClassName());
        return open(EditUserActivity.class, intent);
    }

    private static String value(Activity page, int row) {
        // Every info row reuses the same value TextView id, so the lookup is scoped to the row
        // first. Searching the page directly would return the first row's value.
        return ((TextView) page.findViewById(row).findViewById(R.id.user_basic_info_kv_value)).getText().toString();
    }

    /** Taps a row of the editor and opens the screen it starts. */
    private static <T extends Activity> T tapRow(EditUserActivity edit, int row, Class<T> type) throws Exception {
        edit.findViewById(row).performClick();
        // getNextStartedActivity consumes the recorded intent, so the screen returned is the one
        // this tap started.
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Hands what a finished screen returned back to the editor, as Android does. */
    private static void returnTo(EditUserActivity edit, Activity finished) throws Exception {
        // Only a finishing screen has set its final result; checking this first catches a save
        // that failed and left the screen open.
        assertTrue(finished.isFinishing());
        // finished.getIntent() is the very intent the editor started, because open built the
        // screen from it. receiveResult matches it to the editor's recorded request and calls
        // onActivityResult with the screen's result code and data.
        shadowOf(edit).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppHost.run(Duration.ofSeconds(1));
    }

    private static RecyclerView laidOut(Activity page, int id) {
        RecyclerView list = page.findViewById(id);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this. The 320 by 470 size
        // gives the rows room to be bound.
        list.measure(320, 470);
        list.layout(0, 0, 320, 470);
        return list;
    }

    @Test
    public void theNicknameChangedThroughTheEditorIsShownAfterReopening() throws Exception {
        BackendState.Account account = signIn("edit-name@example.com");
        EditUserActivity edit = openFromMeTab();
        // Shows the nickname stored by signIn, confirming the editor loaded the account before the
        // edit.
        assertEquals("Edie", value(edit, R.id.activity_basic_userinfo_ubikv_name));

        UpdateNickNameActivity nick = tapRow(edit, R.id.activity_basic_userinfo_ubikv_name, UpdateNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.activity_update_nickname_et_nickname)).setText("Edie Rose");
        nick.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));
        returnTo(edit, nick);

        // The change is checked in three places: the row filled from the returned result, the
        // backend account, and a new editor opened from the me tab.
        assertEquals("Edie Rose", value(edit, R.id.activity_basic_userinfo_ubikv_name));
        assertEquals("Edie Rose", account.nickname);
        assertEquals("Edie Rose", value(openFromMeTab(), R.id.activity_basic_userinfo_ubikv_name));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndTheOldOneKept() throws Exception {
        BackendState.Account account = signIn("edit-empty@example.com");
        EditUserActivity edit = openFromMeTab();

        UpdateNickNameActivity nick = tapRow(edit, R.id.activity_basic_userinfo_ubikv_name, UpdateNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.activity_update_nickname_et_nickname)).setText("  ");
        nick.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // The screen stays open with the refusal toast and the account keeps "Edie". returnTo is
        // not called because the screen returned nothing.
        assertFalse(nick.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nickname_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Edie", account.nickname);
    }

    /**
     * Opens the birthday row's DatePickerDialog, sets the date and presses its positive button.
     * month is zero-based, as in Android's DatePicker.
     */
    private static void pickDate(EditUserActivity edit, int year, int month, int day) throws Exception {
        edit.findViewById(R.id.activity_basic_userinfo_ubikv_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(Duration.ofSeconds(1));
    }

    @Test
    public void aNewBirthdayIsSavedAndShownAfterReopening() throws Exception {
        BackendState.Account account = signIn("edit-birthday@example.com");
        EditUserActivity edit = openFromMeTab();
        assertEquals("1995-05-20", value(edit, R.id.activity_basic_userinfo_ubikv_birthday));

        // Month 0 is January, so the editor must show and save "1992-01-15".
        pickDate(edit, 1992, 0, 15);

        assertEquals("1992-01-15", value(edit, R.id.activity_basic_userinfo_ubikv_birthday));
        assertEquals("1992-01-15", server.state().profile.profileOf(account).birthday);
        assertEquals("1992-01-15", value(openFromMeTab(), R.id.activity_basic_userinfo_ubikv_birthday));
    }

    @Test
    public void aBirthdayUnderEighteenIsRefusedByTheServer() throws Exception {
        BackendState.Account account = signIn("edit-young@example.com");
        EditUserActivity edit = openFromMeTab();

        // A year ten back from the current one is under eighteen whatever today's date is. The
        // server's refusal appears as a toast, and both the row and the stored birthday keep the
        // date set by signIn.
        pickDate(edit, java.time.LocalDate.now().getYear() - 10, 0, 1);

        assertEquals("You must be at least 18", ShadowToast.getTextOfLatestToast());
        assertEquals("1995-05-20", value(edit, R.id.activity_basic_userinfo_ubikv_birthday));
        assertEquals("1995-05-20", server.state().profile.profileOf(account).birthday);
    }

    @Test
    public void theAreaChosenFromTheEditorIsShownAfterReopening() throws Exception {
        signIn("edit-area@example.com");
        EditUserActivity edit = openFromMeTab();

        UserInfoChoiceAreaActivity area = tapRow(edit, R.id.activity_basic_userinfo_ubikv_resident, UserInfoChoiceAreaActivity.class);
        // Position 1 of the first list is the country. Clicking it replaces the list contents, so
        // the list is laid out again before position 0, the area, is picked.
        laidOut(area, R.id.activity_user_info_choice_recycler).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.run(Duration.ofSeconds(1)); // Indonesia: its areas are shown
        laidOut(area, R.id.activity_user_info_choice_recycler).findViewHolderForAdapterPosition(0).itemView.performClick();
        area.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));
        returnTo(edit, area);

        // The row shows country and area joined by a comma, and a reopened editor shows the same
        // text.
        assertEquals("Indonesia,Jakarta", value(edit, R.id.activity_basic_userinfo_ubikv_resident));
        assertEquals("Indonesia,Jakarta", value(openFromMeTab(), R.id.activity_basic_userinfo_ubikv_resident));
    }

    private static File picture() throws Exception {
        // Writes a solid-colour 40 by 60 JPEG to a temp file, so the editor and the crop screen
        // get real image data to decode and upload.
        File file = File.createTempFile("album", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void aPhotoPickedCroppedAndUploadedIsKeptOnTheWall() throws Exception {
        BackendState.Account account = signIn("edit-photo@example.com");
        EditUserActivity edit = openFromMeTab();
        RecyclerView wall = laidOut(edit, R.id.activity_userinfo_edit_pictures);
        assertEquals(1, wall.getAdapter().getItemCount()); // only the add slot

        // Tapping the add slot's icon starts an ACTION_PICK intent. The test answers it with the
        // temp file's Uri, as if a photo had been chosen from the album.
        wall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activity_edit_picture_item_icon).performClick();
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        // Handling that result makes the editor start the crop screen, whose result is then passed
        // back with returnTo.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        PhotoClipActivity clip = open(PhotoClipActivity.class, crop);
        clip.findViewById(R.id.bt_photo_ok).performClick();
        returnTo(edit, clip);
        AppHost.run(Duration.ofSeconds(1));
        assertEquals(2, wall.getAdapter().getItemCount()); // the photo and the add slot

        // Pressing the editor's confirm button saves the wall and finishes the editor. The backend
        // then holds one photo key whose stored file is non-empty, and a reopened editor lists
        // that photo plus the add slot.
        edit.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertTrue(edit.isFinishing());
        EditProfileEndpoints.EditProfile saved = server.state().editProfile.profileOf(account);
        assertEquals(1, saved.photos.size());
        assertTrue(server.state().files.get(saved.photos.get(0)).length > 0);
        assertEquals(2, laidOut(openFromMeTab(), R.id.activity_userinfo_edit_pictures).getAdapter().getItemCount());
    }

    @Test
    public void aDeletedPhotoLeavesTheWallWhenSaved() throws Exception {
        BackendState.Account account = signIn("edit-delete@example.com");
        EditProfileEndpoints.EditProfile profile = server.state().editProfile.profileOf(account);
        // Seeds two stored photos. Each key goes into the files map and into both the uploads and
        // photos lists of the profile, so the wall opens with three items: two photos and the add
        // slot.
        for (String key : new String[]{"photo_a.jpg", "photo_b.jpg"}) {
            server.state().files.put(key, new byte[]{1, 2, 3});
            profile.uploads.add(key);
            profile.photos.add(key);
        }
        EditUserActivity edit = openFromMeTab();
        RecyclerView wall = laidOut(edit, R.id.activity_userinfo_edit_pictures);
        assertEquals(3, wall.getAdapter().getItemCount());

        // Position 0 is photo_a.jpg. Its icon opens a dialog whose delete entry removes it, and
        // after saving only photo_b.jpg is left in the server's list.
        wall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activity_edit_picture_item_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_delete).performClick();
        AppHost.run(Duration.ofSeconds(1));
        edit.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertTrue(edit.isFinishing());
        assertEquals(java.util.Collections.singletonList("photo_b.jpg"), profile.photos);
    }

    @Test
    public void leavingWithUnsavedPhotoChangesAsksFirstAndGivingUpKeepsTheWall() throws Exception {
        BackendState.Account account = signIn("edit-giveup@example.com");
        EditProfileEndpoints.EditProfile profile = server.state().editProfile.profileOf(account);
        server.state().files.put("photo_c.jpg", new byte[]{1});
        profile.uploads.add("photo_c.jpg");
        profile.photos.add("photo_c.jpg");
        EditUserActivity edit = openFromMeTab();
        RecyclerView wall = laidOut(edit, R.id.activity_userinfo_edit_pictures);

        // The delete is only on the wall until saved. Pressing back with that change pending shows
        // a confirm dialog instead of finishing.
        wall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activity_edit_picture_item_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_delete).performClick();
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        // The negative button drops the change and finishes the editor, so the server's list still
        // holds photo_c.jpg.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_negative).performClick();

        assertTrue(edit.isFinishing());
        assertEquals(java.util.Collections.singletonList("photo_c.jpg"), profile.photos);
    }

    @Test
    public void aSignatureWrittenInTheEditorIsSavedAndShown() throws Exception {
        BackendState.Account account = signIn("edit-sign@example.com");
        EditUserActivity edit = openFromMeTab();
        // The row shows the backend's default intro, yet the intro screen's field starts empty.
        // The default is displayed but is not handed over as text to edit.
        assertEquals(EditProfileEndpoints.DEFAULT_INTRO, value(edit, R.id.activity_basic_userinfo_ubikv_sign));

        IntroduceOneselfActivity sign = tapRow(edit, R.id.activity_basic_userinfo_ubikv_sign, IntroduceOneselfActivity.class);
        assertEquals("", ((EditText) sign.findViewById(R.id.activity_introduce_oneself_et)).getText().toString());
        ((EditText) sign.findViewById(R.id.activity_introduce_oneself_et)).setText("I like hiking");
        sign.findViewById(R.id.titlebar_yes_btn).performClick();
        AppHost.run(Duration.ofSeconds(1));
        returnTo(edit, sign);

        assertEquals("I like hiking", value(edit, R.id.activity_basic_userinfo_ubikv_sign));
        assertEquals("I like hiking", server.state().editProfile.profileOf(account).intro);
    }

    @Test
    public void aNewAvatarIsUploadedAndBecomesTheAccountsAvatar() throws Exception {
        BackendState.Account account = signIn("edit-avatar@example.com");
        EditUserActivity edit = openFromMeTab();

        // Tapping the avatar opens a chooser dialog whose pick_image entry starts the album. The
        // album is answered with the temp picture, and the crop screen is then run and its result
        // returned, as for the wall.
        edit.findViewById(R.id.activity_userinfo_edit_appface).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_image).performClick();
        Intent album = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        PhotoClipActivity clip = open(PhotoClipActivity.class, shadowOf(edit).getNextStartedActivity());
        clip.findViewById(R.id.bt_photo_ok).performClick();
        returnTo(edit, clip);
        AppHost.run(Duration.ofSeconds(1));

        // The account's avatar becomes an uploaded file path containing "/files/photo_<uid>_", and
        // the score label switches to the scoring text.
        assertTrue(account.appface.contains("/files/photo_" + account.uid + "_"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appface_scoring),
                ((TextView) edit.findViewById(R.id.activity_userinfo_edit_appface_score)).getText().toString());
    }

    @Test
    public void theChosenRelationshipIsSavedAndShown() throws Exception {
        BackendState.Account account = signIn("edit-marriage@example.com");
        EditUserActivity edit = openFromMeTab();

        edit.findViewById(R.id.activity_basic_userinfo_ubikv_emotion).performClick();
        // Item 2, the third entry, shows "Married" in the row and is stored as 3 on the server, so
        // for this entry the stored value is the list position plus one.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppHost.run(Duration.ofSeconds(1));

        assertEquals("Married", value(edit, R.id.activity_basic_userinfo_ubikv_emotion));
        assertEquals(3, server.state().editProfile.profileOf(account).marriage);
        assertEquals("Married", value(openFromMeTab(), R.id.activity_basic_userinfo_ubikv_emotion));
    }
}
