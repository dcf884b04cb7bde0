package com.rentavan.melo.component.vlive.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.rentavan.melo.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The live room's simple dialogs. */
public class LiveDialogHelper {

    /**
     * Shows the notices (one paragraph each, blank ones left out) in a dialog with an OK button;
     * onDismiss runs once the dialog closes. Nothing shows without a live activity or a notice.
     */
    public static void showNoticeDialog(Activity activity, List<String> notices, Function0<Unit> onDismiss) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || notices == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String notice : notices) {
            if (TextUtils.isEmpty(notice)) {
                continue;
            }
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(notice);
        }
        if (text.length() == 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.room_notice_title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (onDismiss != null) {
                        onDismiss.invoke();
                    }
                })
                .show();
    }
}
