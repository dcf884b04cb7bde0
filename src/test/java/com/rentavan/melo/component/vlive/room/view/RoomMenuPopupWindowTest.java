/*
 * Checks, under Robolectric, the popup menu a viewer opens in a room. The menu is shown over a
 * plain button in a bare activity, and its item list is inspected directly. Its rows are then laid
 * out by hand, so the mic row's text can be read before and after updateMicState. A tap on a row
 * is checked through the listener passed to the constructor. Showing the menu again with other
 * flags changes its first item.
 */
package com.rentavan.melo.component.vlive.room.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.RoomMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RoomMenuPopupWindowTest {

    @Test
    public void aViewersMenuOffersTheSeatAndATapReachesTheRoomWithItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button bottom = new Button(activity);
        activity.setContentView(bottom);
        // One-element array, because the lambda can only capture an effectively final local; the
        // listener stores the tapped row's item in slot 0.
        final RoomMenu[] tapped = new RoomMenu[1];
        RoomMenuPopupWindow menu = new RoomMenuPopupWindow(activity, false,
                (adapter, view, position) -> tapped[0] = (RoomMenu) adapter.getItem(position));

        // With the flags (true, false, false) the first row is TYPE_LIANMAI, as the click further
        // down shows.
        menu.show(bottom, true, false, false);
        assertTrue(menu.isShowing());
        // A viewer gets no host item (editing the room), and the mic item says the mic is off.
        for (RoomMenu item : menu.getItems()) {
            assertFalse(item.getType() == RoomMenuPopupWindow.MenuType.TYPE_EDIT_ROOM);
        }
        RecyclerView list = menu.getContentView().findViewById(R.id.room_menu_list);
        // measure(0, 0) passes UNSPECIFIED specs, and layout then forces a 320 by 400 box, so the
        // list creates row children to read.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        // Running the main looper's pending work lets the list finish binding the rows it just
        // laid out.
        ShadowLooper.idleMainLooper();
        // Child 1 is the second row, the mic item.
        TextView mic = list.getChildAt(1).findViewById(R.id.room_menu_item_name);
        assertEquals(activity.getString(R.string.room_menu_mic_off), mic.getText().toString());

        menu.updateMicState(true);
        // A new layout pass makes the list rebind the rows; without it, child 1 would still show
        // the text bound before updateMicState.
        list.layout(0, 0, 320, 400);
        mic = list.getChildAt(1).findViewById(R.id.room_menu_item_name);
        assertEquals(activity.getString(R.string.room_menu_mic), mic.getText().toString());

        // The click goes through the list's own row click handling into the constructor's
        // listener, which fills tapped[0].
        list.getChildAt(0).performClick();
        assertEquals(RoomMenuPopupWindow.MenuType.TYPE_LIANMAI, tapped[0].getType());

        // While the room loads, asking for a seat is not offered.
        menu.dismiss();
        // Dismissed first, then shown with all three flags true; the first row is now TYPE_AUDIO
        // instead of TYPE_LIANMAI.
        menu.show(bottom, true, true, true);
        assertEquals(RoomMenuPopupWindow.MenuType.TYPE_AUDIO, menu.getItems().get(0).getType());
    }
}
