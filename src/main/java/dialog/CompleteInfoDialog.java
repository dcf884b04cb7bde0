package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.rentavan.melo.R;

/**
 * Asks the user to complete their profile (nickname, sex, photo); "Complete now" opens the profile
 * editor, "Later" closes the prompt. Showing it counts as today's showing (CompleteInfoDialogHelper).
 */
public class CompleteInfoDialog extends AlertDialog {

    /** The profile editor (my/activity/EditUserActivity). */
    static final String EDIT_USER_ACTIVITY = router.PageRouter.EDIT_USER_ACTIVITY;

    public CompleteInfoDialog(Context context) {
        super(context);
        setTitle(R.string.complete_info_title);
        setMessage(context.getString(R.string.complete_info_message));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.complete_info_now),
                (dialog, which) -> context.startActivity(new Intent().setClassName(context, EDIT_USER_ACTIVITY)));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.complete_info_later),
                (dialog, which) -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        CompleteInfoDialogHelper.getInstance().markShown();
    }
}
