/*
 * Checks the leave-room popup menu. show() places it at the top of a bare activity's decor view
 * with a listener that logs "float" or "close" into heard. One test clicks the close row; the
 * other clicks the popup's content view outside any row. Both then assert that the menu has closed
 * and which callbacks fired.
 */
package app.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LiveLeaveRoomMenuDialogTest {

    /**
     * This list is fresh for each test and records callbacks in the order they fire.
     */
    private final List<String> heard = new ArrayList<>();

    private LiveLeaveRoomMenuDialog show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveLeaveRoomMenuDialog menu = new LiveLeaveRoomMenuDialog(activity, new MenuListener() {
            @Override
            public void onFloatClick() {
                heard.add("float");
            }

            @Override
            public void onCloseClick() {
                heard.add("close");
            }
        });
        // The menu is a popup window, so it needs an anchor view and gravity rather than show().
        menu.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void closeLeavesTheRoomAfterTheMenuIsGone() {
        LiveLeaveRoomMenuDialog menu = show();
        menu.getContentView().findViewById(R.id.menu_close).performClick();
        assertFalse(menu.isShowing());
        assertEquals(List.of("close"), heard);
    }

    @Test
    public void aTapBesideTheRowsOnlyClosesTheMenu() {
        LiveLeaveRoomMenuDialog menu = show();
        // Clicking the root content view stands for a tap outside the rows: the menu closes and no
        // listener call is logged.
        menu.getContentView().performClick();
        assertFalse(menu.isShowing());
        assertEquals(List.of(), heard);
    }
}
