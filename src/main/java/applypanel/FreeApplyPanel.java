package applypanel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.ui.dialogs.lianmai.LianMaiState;
import com.rentavan.melo.data.bean.RoomUserInfo;

import giftpanel.GiftPanel;

/**
 * The panel a user takes a seat with (lianmai): with the camera on or off and the microphone on
 * or off, then apply; the room hears the choice (ApplyCallback.onApply) and takes it from there.
 * Opened in the Refuse state it first says the host declined, and the user may apply again.
 * Women start with the camera on, men with their voice only; either can switch. The room's
 * ApplyCallback is given with setCallback (GiftPanel's).
 */
public class FreeApplyPanel extends GiftPanel {

    private final RoomConstants.ApplyType type;
    private final RoomUserInfo applicant;
    private LianMaiState state;
    private boolean cameraOn;
    private boolean micOn = true;

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cameraView;
    private final TextView micView;
    private final TextView applyButton;

    /** applicant: the user the panel is for; null is the signed-in user. sex: theirs (1 man, 2 woman). */
    public FreeApplyPanel(Activity activity, LianMaiState state, RoomConstants.ApplyType type, RoomUserInfo applicant, int sex) {
        super(activity);
        this.type = type;
        this.applicant = applicant;
        this.state = state;
        this.cameraOn = sex == 2;
        setContentView(R.layout.dialog_apply_panel);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        titleView = findViewById(R.id.apply_panel_title);
        messageView = findViewById(R.id.apply_panel_message);
        cameraView = findViewById(R.id.apply_panel_camera);
        micView = findViewById(R.id.apply_panel_mic);
        applyButton = findViewById(R.id.apply_panel_apply);
        cameraView.setOnClickListener(v -> {
            cameraOn = !cameraOn;
            refresh();
        });
        micView.setOnClickListener(v -> {
            micOn = !micOn;
            refresh();
        });
        applyButton.setOnClickListener(v -> onApplyClick());
        findViewById(R.id.apply_panel_cancel).setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
        refresh();
    }

    /** The seat applied for; the free panel lets the room pick (0). */
    protected int seat() {
        return 0;
    }

    /** The panel's title in the Apply state. */
    protected String applyTitle() {
        return getContext().getString(R.string.apply_panel_title_free);
    }

    private void onApplyClick() {
        if (state == LianMaiState.Refuse) {
            // A refused user may try again: the panel turns into the apply panel.
            state = LianMaiState.Apply;
            refresh();
            return;
        }
        if (callback != null) {
            callback.onApply(type, seat(), micOn, cameraOn);
        }
        dismiss();
    }

    protected final void refresh() {
        boolean refused = state == LianMaiState.Refuse;
        titleView.setText(refused ? getContext().getString(R.string.apply_panel_title_refused) : applyTitle());
        messageView.setVisibility(refused ? View.VISIBLE : View.GONE);
        if (refused) {
            String name = applicant == null || applicant.getNickname() == null ? "" : applicant.getNickname();
            messageView.setText(getContext().getString(R.string.apply_panel_refused, name));
        }
        cameraView.setVisibility(refused ? View.GONE : View.VISIBLE);
        micView.setVisibility(refused ? View.GONE : View.VISIBLE);
        cameraView.setText(cameraOn ? R.string.apply_panel_camera_on : R.string.apply_panel_camera_off);
        micView.setText(micOn ? R.string.apply_panel_mic_on : R.string.apply_panel_mic_off);
        applyButton.setText(refused ? R.string.apply_panel_again : R.string.apply_panel_apply);
    }
}
