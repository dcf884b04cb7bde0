package com.zenroro.club.sv.base.ui.view.loading;

import android.app.Activity;

import com.common.other.view.LoadingDialog;

/** Shows the app's waiting dialogs. */
public class DialogHelper {

    /** Shows a spinner with message over activity; cancelable lets back close it. Null when the activity is gone. */
    public static LoadingDialog showProgressDialog(Activity activity, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.showMessage(message);
        return dialog;
    }
}
