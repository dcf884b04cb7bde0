/*
 * Drives MatchFilterCardDialog on a bare AppfaceAuthResultActivity against the test backend. open
 * seeds a new account with 120 coins, signs it in, grants camera and audio, shows the dialog and
 * waits for it to load, then checks the coin label before the test goes on. The tests then pick a
 * card and confirm, open the help rules, or confirm with no card picked. Results are read from the
 * host's started intents and from Robolectric's latest dialog and toast.
 */
package com.rentavan.melo.component.find.dialog;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The match filter cards: listed from the server with my coins; a card picked starts the video match with it. */
@RunWith(AppTestRunner.class)
public class MatchFilterCardDialogTest {

    /**
     * Set by open and read by the tests to find the activity that a confirm starts.
     */
    private AppfaceAuthResultActivity host;

    @After
    public void signOut() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    private MatchFilterCardDialog open() throws Exception {
        BackendServer server = AppHost.startBackend();
        // nanoTime keeps the email unique, since one backend may serve several tests.
        BackendState.Account me = server.state().addAccount("cards" + System.nanoTime() + "@example.com");
        me.coins = 120;
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setLogin(true);
        // Both permissions are granted in advance, because a picked card ends in a video match.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host = Robolectric.buildActivity(AppfaceAuthResultActivity.class).setup().get();
        // The dialog is built directly on the host with its other arguments left empty, and its
        // coin label is only filled once the run below has let the backend reply.
        MatchFilterCardDialog dialog = new MatchFilterCardDialog(host, 0, 0, "", null);
        dialog.show();
        AppHost.run(Duration.ofSeconds(2));
        assertEquals("120", ((TextView) dialog.findViewById(R.id.dialog_filter_card_coin)).getText().toString());
        return dialog;
    }

    @Test
    public void aPickedCardStartsTheVideoMatchWithIt() throws Exception {
        MatchFilterCardDialog dialog = open();
        RecyclerView list = dialog.findViewById(R.id.dialog_filter_card_recycler);
        // measure(0, 0) passes UNSPECIFIED specs, so the list sizes itself before layout gives it
        // 320 by 1000 and binds its rows.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        // Index 1 is the second card the server lists.
        View second = list.getChildAt(1);
        assertEquals("Top earners", ((TextView) second.findViewById(R.id.item_filter_card_title)).getText().toString());

        second.findViewById(R.id.item_filter_card_bt).performClick();
        // Picking a card puts its price into the dialog's price label before any confirm.
        assertEquals("50", ((TextView) dialog.findViewById(R.id.dialog_filter_card_price)).getText().toString());
        // Advances the main looper 600 ms, past the 500 ms double-tap window, so the confirm tap
        // that follows the card tap is not ignored.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        dialog.findViewById(R.id.dialog_filter_card_bt).performClick();
        // Runs what the confirm tap posted, so the dialog closes and the match activity starts.
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        Intent match = shadowOf(host).getNextStartedActivity();
        assertEquals(MissionMatchActivity.class.getName(), match.getComponent().getClassName());
        // The card at list position 1 carries id 2, so the extra holds the card's id, not its
        // position.
        assertEquals(2, match.getIntExtra("filterCardId", 0));
        // Building the match activity from that intent shows how it reads the card: its matchType
        // comes out as 4.
        assertEquals(4, Robolectric.buildActivity(MissionMatchActivity.class, match).setup().get().matchType);
    }

    @Test
    public void helpShowsTheServersRulesUntilClosed() throws Exception {
        MatchFilterCardDialog dialog = open();
        dialog.findViewById(R.id.dialog_filter_card_help).performClick();

        android.app.Dialog rules = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(CardRuleDialog.class, rules.getClass());
        // The title comes from the server's rules, not from a string resource.
        assertEquals("Filter card rules", ((TextView) rules.findViewById(R.id.card_dialog_title)).getText().toString());
        // The same wait past the tap guard, so the close tap is taken.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        rules.findViewById(R.id.card_dialog_close).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void confirmingWithoutACardOnlyWarns() throws Exception {
        MatchFilterCardDialog dialog = open();
        // No card is picked, so the tap only shows the warning toast and starts nothing.
        dialog.findViewById(R.id.dialog_filter_card_bt).performClick();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.popularity_card_warning),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
