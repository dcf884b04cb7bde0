/*
 * Checks that the compensation dialog, built from a bean that Gson parses from JSON, shows its
 * title, compensation text and button label, and what its button does. The button always dismisses
 * the dialog, and it starts an activity carrying the URI type and params only when those were
 * given. show() signs in, builds a Robolectric activity, registers it as the current activity and
 * then shows the dialog. signOut() undoes the login and the registration after each test, so
 * neither carries into the next one.
 */
package app.game.dialog;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.rentavan.melo.R;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.game.GameCompensationBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.ref.WeakReference;

import constants.LoginConstants;
import host.AppTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CompensationDialogTest {

    private FragmentActivity activity;

    /**
     * Fields missing from the JSON stay unset in the parsed bean, which is how the second test
     * leaves out btn_uri_type and btn_uri_params. The activity is kept in the field so the tests
     * can read the intents it started.
     */
    private CompensationDialog show(String json) {
        UserLoginInfo.getInstance().setLogin(true);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // What LifecycleManager does as the screen resumes.
        ActivityStack.setCurrentActivityRef(new WeakReference<>(activity));
        CompensationDialog dialog = new CompensationDialog(activity, new Gson().fromJson(json, GameCompensationBean.class));
        dialog.show();
        return dialog;
    }

    @After
    public void signOut() {
        // Clearing the reference stops this test's activity from staying current in a later test.
        ActivityStack.setCurrentActivityRef(null);
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void theCompensationShowsAndItsButtonOpensWhereItSays() {
        CompensationDialog dialog = show("{\"title\":\"Sorry\",\"content\":\"The game stopped\",\"compensation_content\":\"x50\","
                + "\"btn_str\":\"Play again\",\"btn_uri_type\":\"game_center\",\"btn_uri_params\":\"7\"}");
        assertEquals("Sorry", ((TextView) dialog.findViewById(R.id.dialog_game_compensation_title)).getText().toString());
        // The desc view shows compensation_content ("x50"), not content.
        assertEquals("x50", ((TextView) dialog.findViewById(R.id.dialog_game_compensation_desc)).getText().toString());
        TextView button = dialog.findViewById(R.id.dialog_game_compensation_bt);
        assertEquals("Play again", button.getText().toString());

        button.performClick();
        assertFalse(dialog.isShowing());
        // Returns the oldest started intent not yet read, or null when none was started, which is
        // what the second test checks.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("game_center", opened.getStringExtra(LoginConstants.EXTRA_URI_TYPE));
        assertEquals("7", opened.getStringExtra(LoginConstants.EXTRA_URI_PARAM));
    }

    @Test
    public void withNowhereToGoTheButtonOnlyCloses() {
        CompensationDialog dialog = show("{\"title\":\"Sorry\",\"btn_str\":\"OK\"}");
        dialog.findViewById(R.id.dialog_game_compensation_bt).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
