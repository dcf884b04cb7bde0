/*
 * Drives AppReviewHelper's rating prompt in a plain FragmentActivity. A second request made while
 * the first dialog is showing must not add a second dialog. The test checks the prompt and button
 * texts, then taps the button. The dialog must close, and the request to the store's review flow
 * must fail and log a line under the "AppReviewHelper" tag.
 */
package app.review;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import host.AppHost;
import host.AppTestRunner;
import util.AppLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class AppReviewHelperTest {

    @After
    public void logOff() {
        // Logging and sign-in live in shared singletons, so both are switched back off for later
        // tests.
        AppLog.getInstance().setEnabled(false);
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void thePromptShowsOnceAndItsButtonAsksTheStoreForAReview() throws Exception {
        // Logging is turned on so the review flow's failure line reaches ShadowLog, where the last
        // assertion looks for it.
        AppLog.getInstance().setEnabled(true);
        UserLoginInfo.getInstance().setUid(4242);
        UserLoginInfo.getInstance().setLogin(true); // the app's dialogs show to a signed-in user
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppReviewHelper.INSTANCE.showRatingDialog(activity, "chat");
        AppReviewHelper.INSTANCE.showRatingDialog(activity, "chat"); // ignored while the first shows

        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you enjoy the app? Please rate us",
                ((TextView) dialog.findViewById(R.id.app_rating_tips)).getText().toString());
        TextView button = dialog.findViewById(R.id.app_rating_bt);
        assertEquals("Rate now", button.getText().toString());

        button.performClick();
        // Gives the click's follow-up work, the dismissal and the review request, 300 ms to run
        // before the checks.
        AppHost.run(Duration.ofMillis(300));

        assertFalse(dialog.isShowing());
        // The store's review flow was asked for; here there is no Play Store, so it fails.
        assertTrue(ShadowLog.getLogsForTag("AppReviewHelper").stream().anyMatch(l -> l.msg.startsWith("评分api调用失败")));
    }
}
