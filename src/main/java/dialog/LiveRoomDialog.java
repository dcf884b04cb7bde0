package dialog;

import android.content.Context;

import app.dialog.BaseDialog;

/**
 * A dialog of the live room that the room screen only keeps a reference to (a field it reads or
 * assigns); nothing in the app builds or shows one, so it carries no content of its own.
 */
public class LiveRoomDialog extends BaseDialog {

    public LiveRoomDialog(Context context) {
        super(context, false, 0);
    }
}
