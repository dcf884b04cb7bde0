/*
 * Opens apply panels in a bare FragmentActivity with a callback that records only onApply and
 * onDismiss into heard, in call order. Each test can then check both what was applied for and that
 * the panel closed afterwards. The first test turns the microphone off on a LIMITED panel for seat
 * 3 and applies. The second shows that a FREE panel in the Refuse state treats the first apply tap
 * as a notice only, staying open with nothing recorded, and applies on the second tap.
 */
package applypanel;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.ui.dialogs.lianmai.LianMaiState;
import com.rentavan.melo.data.bean.RoomUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import apply.ApplyCallback;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class FreeApplyPanelTest {

    /**
     * Holds one string per callback event, in the order the panel fires them.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * The remaining callbacks stay empty because no assertion here depends on them.
     */
    private final ApplyCallback callback = new ApplyCallback() {
        @Override
        public void onUserSelected(String uid) {
        }

        @Override
        public void onQuickApply(boolean b, boolean b1) {
        }

        @Override
        public void onUserInfoClick(RoomUserInfo roomUserInfo) {
        }

        @Override
        public void onUnmute(RoomUserInfo roomUserInfo) {
        }

        @Override
        public void onDismiss() {
            heard.add("dismiss");
        }

        @Override
        public void onApply(RoomConstants.ApplyType applyType, int pos, boolean b, boolean b1) {
            // Example: LIMITED, seat 3, mic off, camera on is recorded as "LIMITED seat 3 mic
            // false camera true".
            heard.add(applyType + " seat " + pos + " mic " + b + " camera " + b1);
        }
    };

    @Test
    public void aUserAppliesForASeatWithTheMicrophoneOff() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As the room opens it for a seat the user tapped (LIMITED, lianmai off).
        LimitedApplyPanel panel = new LimitedApplyPanel(activity, LianMaiState.Apply, RoomConstants.ApplyType.LIMITED, 3, null, 2);
        panel.setCallback(callback);
        panel.show();

        // A single tap on the mic toggle, so the recorded mic flag comes out false.
        panel.findViewById(R.id.apply_panel_mic).performClick();
        panel.findViewById(R.id.apply_panel_apply).performClick();
        // Runs posted work such as the dismissal, so "dismiss" is in the list before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // The apply event must come before the dismissal, and the panel must be closed.
        assertEquals(List.of("LIMITED seat 3 mic false camera true", "dismiss"), heard);
        assertFalse(panel.isShowing());
    }

    @Test
    public void aRefusedUserIsToldFirstAndAppliesOnlyWhenAskingAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built without a seat number; the apply it records carries seat 0, mic on and camera off.
        FreeApplyPanel panel = new FreeApplyPanel(activity, LianMaiState.Refuse, RoomConstants.ApplyType.FREE, null, 1);
        panel.setCallback(callback);
        panel.show();

        // In the Refuse state the first tap only tells the user: nothing is recorded and the panel
        // stays open.
        panel.findViewById(R.id.apply_panel_apply).performClick();
        assertTrue(heard.isEmpty());
        assertTrue(panel.isShowing());

        // The second tap goes through as a normal apply followed by the dismissal.
        panel.findViewById(R.id.apply_panel_apply).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(List.of("FREE seat 0 mic true camera false", "dismiss"), heard);
    }
}
