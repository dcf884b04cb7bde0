/*
 * Tests the VIP level-up dialog. show() marks the user as signed in, resets BalanceManager's event
 * code to an empty string and builds the dialog from a Gson-parsed LevelUpBean. It then shows the
 * dialog in a bare activity. The tests check the title, the perk rows and hidden lines, then click
 * the button. They assert that the dialog closes and check which activity, if any, started with
 * which URI extras, and the event code left behind. The sign-in flag is cleared after each test.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.vip.LevelUpBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import balance.BalanceManager;
import constants.LoginConstants;
import host.AppTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class VipLevelUpDialogTest {

    private FragmentActivity activity;

    private VipLevelUpDialog show(String json) {
        UserLoginInfo.getInstance().setLogin(true);
        // The event code starts empty, so the later assertions show whether the button set it.
        BalanceManager.getInstance().setEventCode("");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipLevelUpDialog dialog = new VipLevelUpDialog(activity, new Gson().fromJson(json, LevelUpBean.class));
        dialog.show();
        return dialog;
    }

    private static String text(VipLevelUpDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void theLevelAndItsTwoPerksShowAndTheButtonOpensThePrivileges() {
        // Two perks are given; the first subtitle holds HTML markup.
        VipLevelUpDialog dialog = show("{\"level\":3,\"uri_type\":\"vip_center\",\"uri_param\":\"3\",\"vip_acce_list\":"
                + "[{\"title\":\"Free calls\",\"subtitle\":\"<b>3</b> a day\"},{\"title\":\"Badge\",\"subtitle\":\"Gold\"}]}");
        // The title is the string resource formatted with the level, 3.
        assertEquals(activity.getString(R.string.boy_upgrade_title, 3), text(dialog, R.id.level_up_dialog_title));
        // The HTML is rendered, so only the plain text "3 a day" is left.
        assertEquals("3 a day", text(dialog, R.id.level_up_dialog_item1_content));
        assertEquals("Badge", text(dialog, R.id.level_up_dialog_item2_title));
        // With two perks, the third row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.level_up_dialog_item3).getVisibility());

        dialog.findViewById(R.id.level_up_dialog_bt).performClick();
        assertFalse(dialog.isShowing());
        // The button starts an activity that carries uri_type and uri_param as extras.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("vip_center", opened.getStringExtra(LoginConstants.EXTRA_URI_TYPE));
        assertEquals("3", opened.getStringExtra(LoginConstants.EXTRA_URI_PARAM));
        // Following the link sets the event code to "10".
        assertEquals("10", BalanceManager.getInstance().getEventCode());
    }

    @Test
    public void withNowhereToGoTheButtonOnlyCloses() {
        // No uri_type or uri_param is given, and the one perk has an empty subtitle.
        VipLevelUpDialog dialog = show("{\"level\":1,\"vip_acce_list\":[{\"title\":\"Badge\",\"subtitle\":\"\"}]}");
        // With the single perk's subtitle empty, the first line view is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.level_up_dialog_line1).getVisibility());
        dialog.findViewById(R.id.level_up_dialog_bt).performClick();
        assertFalse(dialog.isShowing());
        // Nothing is started when there is no URI to follow.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The event code stays at the empty string that show() set.
        assertEquals("", BalanceManager.getInstance().getEventCode());
    }
}
