/*
 * A bottom sheet with three room actions: switching free seat taking, opening the heart value
 * manager and opening the background picker. The constructor inflates the layout, widens the
 * window to full width on a transparent background, and wires each item to start its action and
 * then dismiss the sheet. setAnchorUid has to run before show. show decides each item's visibility
 * from whether that uid is the signed-in user's, the room style and fullScreen, and it reads the
 * room's free-seat flag for the label.
 */
package sheet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.ui.dialogs.cardiac.LiveCardiacManageDialog;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;

import app.dialog.BaseDialog;
import app.room.RoomWheatToggle;
import roombg.ChangeLiveRoomBgDialog;

/**
 * The room's management sheet, opened from the room menu: free seat taking (party rooms only),
 * the seats' heart values and the room's background. What only the host may change shows only to
 * the host (the anchor uid given is the signed-in user).
 */
public class RoomBottomDialog extends BaseDialog {

    /**
     * Read only in show, where true hides the background item.
     */
    private final boolean fullScreen;
    private final LiveStyle roomStyle;
    private String anchorUid;

    private final TextView freeSeatItem;
    private final View cardiacItem;
    private final View backgroundItem;

    /** roomStyle: the room's kind (a single host's video live has no seats to take). */
    public RoomBottomDialog(Activity activity, boolean fullScreen, LiveStyle roomStyle) {
        super(activity, false, 0);
        this.fullScreen = fullScreen;
        this.roomStyle = roomStyle;
        setContentView(R.layout.dialog_room_bottom);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width fills the screen and the height wraps the layout, so the sheet is only as
            // tall as its visible items.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        freeSeatItem = findViewById(R.id.room_bottom_free_seat);
        cardiacItem = findViewById(R.id.room_bottom_cardiac);
        backgroundItem = findViewById(R.id.room_bottom_bg);
        freeSeatItem.setOnClickListener(v -> {
            RoomWheatToggle.toggleFreeOnWheat();
            dismiss();
        });
        cardiacItem.setOnClickListener(v -> {
            // Both follow-up dialogs need a FragmentActivity's fragment manager. With any other
            // activity, the tap only dismisses the sheet.
            if (activity instanceof FragmentActivity) {
                new LiveCardiacManageDialog().show(((FragmentActivity) activity).getSupportFragmentManager(), "LiveCardiacManageDialog");
            }
            dismiss();
        });
        backgroundItem.setOnClickListener(v -> {
            if (activity instanceof FragmentActivity) {
                new ChangeLiveRoomBgDialog(null).show(((FragmentActivity) activity).getSupportFragmentManager(), "ChangeLiveRoomBgDialog");
            }
            dismiss();
        });
        findViewById(R.id.room_bottom_cancel).setOnClickListener(v -> dismiss());
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    /** The signed-in user hosts the room. */
    boolean isHost() {
        // anchorUid is null until setAnchorUid runs, and then all three items hide, leaving only
        // cancel.
        return anchorUid != null && anchorUid.equals(LiveRoomManager.getInstance().getSelfUid());
    }

    @Override
    public void show() {
        boolean host = isHost();
        // Example: a VIDEO_LIVE room shown to its host in full screen hides all three items. The
        // same room shown to its host outside full screen shows only the background item.
        boolean hasSeats = roomStyle != LiveStyle.VIDEO_LIVE;
        freeSeatItem.setVisibility(host && hasSeats ? View.VISIBLE : View.GONE);
        // A flag of 0 picks the _on string and any other value picks the _off string, matching the
        // switch that toggleFreeOnWheat makes on tap.
        freeSeatItem.setText(LiveRoomManager.getInstance().getRoomInfo().getIs_free_on_wheat() == 0
                ? R.string.room_bottom_free_seat_on : R.string.room_bottom_free_seat_off);
        cardiacItem.setVisibility(host && hasSeats ? View.VISIBLE : View.GONE);
        backgroundItem.setVisibility(host && !fullScreen ? View.VISIBLE : View.GONE);
        // Visibility and label are set before the dialog appears, so each show reflects the
        // current host and room state.
        super.show();
    }
}
