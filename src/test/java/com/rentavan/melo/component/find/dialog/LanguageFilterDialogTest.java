/*
 * Checks the language filter dialog on the find tab: picking a language and confirming narrows the
 * list to accounts with that language and saves the choice in LanguageFilterStore. It reuses the
 * find-tab helpers of FindFilterDialogTest and clears the saved language both before opening the
 * tab and at the end.
 */
package com.rentavan.melo.component.find.dialog;

import android.app.Dialog;
import android.view.View;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.BackendState;
import filter.LanguageFilterStore;
import host.AppHost;
import host.AppTestRunner;

import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.layout;
import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.names;
import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.openFindTab;
import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.other;
import static com.rentavan.melo.component.find.dialog.FindFilterDialogTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LanguageFilterDialogTest {

    @Test
    public void choosingALanguageKeepsItAndNarrowsTheFindList() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("lang-me@example.com");
        me.sex = 2;
        // Both accounts get an empty area, so only the language stored in each account's settings
        // tells them apart.
        server.state().settingsOf(other(server, "lang-eva@example.com", "Eva", "", 25)).language = "en";
        server.state().settingsOf(other(server, "lang-vu@example.com", "Vu", "", 25)).language = "vi";
        // Cleared before the tab opens so that its first list shows both languages.
        LanguageFilterStore.INSTANCE.saveSelection(null);
        HomeActivity home = openFindTab(server, me);
        assertTrue(names(home).containsAll(List.of("Eva", "Vu")));

        home.findViewById(R.id.find_language).performClick();
        // The dialog is read straight after the click with no host time run, so it is shown within
        // the click itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageFilterDialog);
        layout(dialog.getWindow().getDecorView());
        // The row is found by its label, and the choice should be saved under the sid vi, as
        // checked below.
        row(dialog.findViewById(R.id.recycler_view), R.id.tv_option, "Say Vietnamese").performClick();
        // The confirm button ignores taps within 500 ms of the last one on any page (a static
        // that outlives earlier tests, whose clocks started afresh): forget it.
        FindFilterDialogTest.forgetLastTap();
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppHost.run(Duration.ofSeconds(2));

        assertEquals(List.of("Vu"), names(home));
        assertEquals("vi", LanguageFilterStore.INSTANCE.selectedSid());
        // Cleared again so the saved language does not narrow the lists of later tests.
        LanguageFilterStore.INSTANCE.saveSelection(null);
    }
}
