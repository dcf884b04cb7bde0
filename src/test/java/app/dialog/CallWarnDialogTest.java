/*
 * Tests the in-call warning dialog against a local backend. Each test starts the backend, adds a
 * fresh account, copies its uid, token and sex into the UserLoginInfo singleton and opens the
 * dialog in a bare FragmentActivity. It then clicks the dialog's views and runs the app host for
 * one second so any request can reach the backend. The result is judged by whether the dialog has
 * closed and by what roomDialogs.agreements holds for that uid.
 */
package app.dialog;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.chatroom.CallingWarnTips;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(AppTestRunner.class)
public class CallWarnDialogTest {

    /**
     * The login singleton is filled before the dialog exists, so the backend can record the
     * agreement under me.uid, which is the key both tests look up.
     */
    private static CallWarnDialog open(BackendState.Account me) {
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tips are parsed with Gson from the same JSON shape the server sends; the dialog
        // shows the second array entry in its own view.
        CallingWarnTips tips = new Gson().fromJson(
                "{\"warn_tips_show\":\"1\",\"warn_tips\":[\"Be kind\",\"No nudity\"]}", CallingWarnTips.class);
        // As the room shows it during a call.
        CallWarnDialog dialog = new CallWarnDialog(activity, tips);
        dialog.showIfHidden();
        return dialog;
    }

    @Test
    public void agreeingIsPostedWhenTheBoxIsChecked() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("warn-agree@example.com");
        CallWarnDialog dialog = open(me);
        // "No nudity" is index 1 of warn_tips, so this proves each tip is placed in its own line.
        assertEquals("No nudity", ((TextView) dialog.findViewById(R.id.warn_tips_second)).getText().toString());

        // The box is ticked before confirming; the second test shows that confirming without the
        // tick posts nothing.
        dialog.findViewById(R.id.agree_check).performClick();
        dialog.findViewById(R.id.confirm_button).performClick();
        // The post runs off the main thread, so the host runs for a second before the backend
        // state is read.
        AppHost.run(Duration.ofSeconds(1));

        assertFalse(dialog.isShowing());
        // The whole map the backend stored for this uid is compared as is.
        assertEquals(Map.of("31", "0"), server.state().roomDialogs.agreements.get(me.uid));
    }

    @Test
    public void nothingIsPostedWithoutTheBoxChecked() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("warn-skip@example.com");
        CallWarnDialog dialog = open(me);

        dialog.findViewById(R.id.confirm_button).performClick();
        AppHost.run(Duration.ofSeconds(1));

        assertFalse(dialog.isShowing());
        // A null entry means no request for this uid arrived, even though confirming still closed
        // the dialog.
        assertNull(server.state().roomDialogs.agreements.get(me.uid));
    }
}
