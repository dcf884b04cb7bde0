package applypanel;

import android.app.Activity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.ui.dialogs.lianmai.LianMaiState;
import com.rentavan.melo.data.bean.RoomUserInfo;

/**
 * The apply panel for one seat the user tapped (a room where seats are applied for, not taken):
 * the application names that seat.
 */
public class LimitedApplyPanel extends FreeApplyPanel {

    private final int seat;

    public LimitedApplyPanel(Activity activity, LianMaiState state, RoomConstants.ApplyType type, int seat, RoomUserInfo applicant, int sex) {
        super(activity, state, type, applicant, sex);
        this.seat = seat;
        // The title names the seat, which the constructor above could not know yet.
        refresh();
    }

    @Override
    protected int seat() {
        return seat;
    }

    @Override
    protected String applyTitle() {
        return getContext().getString(R.string.apply_panel_title_seat, seat);
    }
}
