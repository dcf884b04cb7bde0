/*
 * Drives the room's effect-blocking dialog and reads the result from VliveHelper. It signs in a
 * fresh backend account, shows the dialog and runs the app for 200 ms, then clicks rows one at a
 * time. After each click it checks the effect flags, the gift target and the master switch. The
 * state is read through both VliveHelper.current() and VliveHelper.getInstance(), so one click is
 * seen to change both.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.helper.VliveHelper;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class EffectSettingsDialogTest {

    @Test
    public void blockingBannersIsKeptForTheUserAndAllFollowsTheFiveEffects() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account me = server.state().addAccount("effects@example.com");
        UserLoginInfo.getInstance().setUid(me.uid);
        UserLoginInfo.getInstance().setToken(me.token);
        UserLoginInfo.getInstance().setSex(me.sex);
        UserLoginInfo.getInstance().setLogin(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // As the room's menu opens it (TYPE_BLOCK_SET).
        EffectSettingsDialog dialog = new EffectSettingsDialog(activity);
        dialog.show();
        // The host runs briefly so the dialog can load and bind its rows before any click.
        AppHost.run(Duration.ofMillis(200));

        // A target can't be picked while its effect is not blocked.
        dialog.findViewById(R.id.effect_layout_gift_all).performClick();
        // Gift is still unblocked at this point, so the click leaves the target at 1.
        assertEquals(1, VliveHelper.current().getGiftTarget());

        dialog.findViewById(R.id.effect_layout_banner).performClick();
        assertTrue(VliveHelper.getInstance().isMarqueeBlocked());
        // Only one of the five effects is blocked, so the master switch stays off.
        assertFalse(VliveHelper.current().isAllOn());

        dialog.findViewById(R.id.effect_layout_gift).performClick();
        dialog.findViewById(R.id.effect_layout_enter).performClick();
        dialog.findViewById(R.id.effect_layout_prop).performClick();
        dialog.findViewById(R.id.effect_layout_seat_effect).performClick();
        // All five blocked turns the master switch on by itself.
        assertTrue(VliveHelper.current().isAllOn());

        // Turning the master switch off unblocks everything again, including the marquee that the
        // banner row had blocked.
        dialog.findViewById(R.id.effect_layout_all).performClick();
        assertFalse(VliveHelper.current().isBannerOn());
        assertFalse(VliveHelper.getInstance().isMarqueeBlocked());
    }
}
