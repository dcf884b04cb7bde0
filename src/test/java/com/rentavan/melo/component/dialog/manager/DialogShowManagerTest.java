/*
 * Robolectric tests for the room's kick-out dialogs shown through DialogShowManager.INSTANCE. Each
 * test first signs in a new backend account through UserLoginInfo. It then builds two activities:
 * a room and a second activity that is registered with ActivityStack as the current one. A dialog
 * requested for the room is expected to be built on that second activity. The tests tap the
 * dialog's button and check what it closes or starts. The @After method clears the
 * current-activity reference and the login flag, so the next test starts signed out with no
 * current screen.
 */
package com.rentavan.melo.component.dialog.manager;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;

import app.ui.dialog.KickOutFailDialog;
import app.ui.dialog.NobleKickoutDialog;
import backend.BackendServer;
import backend.BackendState;
import constants.LoginConstants;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The room's kick-out dialogs go on the screen on top of the room. */
@RunWith(AppTestRunner.class)
public class DialogShowManagerTest {

    /**
     * The activity handed to DialogShowManager as the caller.
     */
    private FragmentActivity room;
    /**
     * The activity registered as current; the dialogs are expected to attach to it rather than to
     * room.
     */
    private FragmentActivity top;

    /**
     * Must run before any show call, since it both signs in and registers top; the email decides
     * which backend account is used.
     */
    private void signInAndCoverTheRoom(String email) throws Exception {
        BackendState.Account me = AppHost.startBackend().state().addAccount(email);
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        // Both activities are fully set up; only the reference set below decides which one counts
        // as current, not the order they are built in.
        room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // What LifecycleManager does as the covering screen resumes.
        ActivityStack.setCurrentActivityRef(new WeakReference<>(top));
    }

    @After
    public void signOut() {
        // Setting the reference to null keeps this test's activity from being taken as current by
        // the next test.
        ActivityStack.setCurrentActivityRef(null);
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void theNobleKickOutOffersTheAntiKickPrivilege() throws Exception {
        signInAndCoverTheRoom("dsm-primary@example.com");
        DialogShowManager.INSTANCE.showPrimary(room);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NobleKickoutDialog && dialog.isShowing());
        // The dialog's context wraps the activity, so its base context is compared with top by
        // identity.
        assertSame(top, ((ContextWrapper) dialog.getContext()).getBaseContext());

        dialog.findViewById(R.id.dialog_noble_kickout_layout).performClick();
        // The tap closes the dialog at once, but the jump only follows once the server answers,
        // hence the one-second run before reading the started intent.
        assertFalse(dialog.isShowing());
        AppHost.run(Duration.ofSeconds(1));
        // Not a noble: the server leads to the noble centre on the anti-kick privilege.
        Intent jump = shadowOf(top).getNextStartedActivity();
        assertEquals("noble_center", jump.getStringExtra(LoginConstants.EXTRA_URI_TYPE));
        assertEquals("room_anti_kick", jump.getStringExtra(LoginConstants.EXTRA_URI_PARAM));
    }

    @Test
    public void theFailedKickTellsWhyAndAFinishedRoomShowsNothing() throws Exception {
        signInAndCoverTheRoom("dsm-secondary@example.com");
        DialogShowManager.INSTANCE.showSecondary(room);
        KickOutFailDialog rejected = (KickOutFailDialog) ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.enter_room_reject_title),
                ((TextView) rejected.findViewById(R.id.dialog_kick_out_fail_title)).getText().toString());
        rejected.findViewById(R.id.dialog_kick_out_fail_bt).performClick();
        assertFalse(rejected.isShowing());

        // Finishing top first means the tertiary request below is made for a finishing screen.
        top.finish();
        DialogShowManager.INSTANCE.showTertiary(top);
        // The latest dialog is still the rejected one, so no new dialog was shown for the
        // finishing activity.
        assertSame(rejected, ShadowDialog.getLatestDialog());
        DialogShowManager.INSTANCE.showTertiary(room);
        KickOutFailDialog failed = (KickOutFailDialog) ShadowDialog.getLatestDialog();
        // The tertiary dialog is the same class as the secondary one but carries a different
        // title, kicked_out_fail_title instead of enter_room_reject_title.
        assertEquals(room.getString(R.string.kicked_out_fail_title),
                ((TextView) failed.findViewById(R.id.dialog_kick_out_fail_title)).getText().toString());
    }
}
