package com.rentavan.melo.component.home.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import listener.DialogListener;
import storage.KvStoreHolder;

/**
 * The tip before an account's first follow: following lets the other user know. Shown once per
 * account (UserLoginInfo.needShowFollowTip); Follow confirms, Cancel keeps things as they were.
 */
public class FollowTipDialog {

    private final Context context;
    private final DialogListener listener;

    public FollowTipDialog(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog() {
        KvStoreHolder.getInstance().getDefaultKv().encode("follow_tip_shown_" + UserLoginInfo.getInstance().getUid(), true);
        new AlertDialog.Builder(context)
                .setTitle(R.string.follow_tip_title)
                .setMessage(R.string.follow_tip_content)
                .setPositiveButton(R.string.follow_tip_confirm, (dialog, which) -> listener.onConfirm(""))
                .setNegativeButton(R.string.follow_tip_cancel, (dialog, which) -> listener.onCancel())
                .show();
    }
}
