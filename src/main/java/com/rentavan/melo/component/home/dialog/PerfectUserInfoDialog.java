/*
 * Shows the profile-completion prompt as a wrap-content dialog whose wording depends on the
 * logged-in user's sex value. The close button reports to PerfectInfoDialogHelper, which counts
 * closes toward the limit that stops the prompt. The confirm button opens EditUserActivity
 * instead. Both buttons dismiss the dialog.
 */
package com.rentavan.melo.component.home.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentavan.melo.R;
import com.zenroro.club.sv.my.activity.EditUserActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;

import app.dialog.BaseDialog;

import util.CommonUtils;

public class PerfectUserInfoDialog extends BaseDialog {
    public PerfectUserInfoDialog(@NonNull Context context) {
        super(context, true, R.style.msDialogTheme);
        Window window = getWindow();
        // The layout, size and listeners are applied only when a window exists; without one the
        // dialog is left with no content and no click handling.
        if (window != null) {
            window.setContentView(R.layout.dialog_perfect_user_info);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            bindViews(context);
        }
    }

    private void bindViews(Context context) {
        TextView tvTitle = findViewById(R.id.dialog_perfect_user_info_tv_title);
        TextView tvTips1 = findViewById(R.id.dialog_perfect_user_info_tv_tips1);
        TextView tvTips2 = findViewById(R.id.dialog_perfect_user_info_tv_tips2);
        // Sex value 2 shows both tips, with the second numbered by a "2 ." prefix. Any other value
        // shows content_2 as the only tip and removes the second tip's row from the layout with
        // GONE.
        if (UserLoginInfo.getInstance().getSex() == 2) {
            // 女生
            tvTitle.setText(CommonUtils.getString(R.string.perfect_user_info_title_girl));
            tvTips1.setText(CommonUtils.getString(R.string.perfect_user_info_content_1));
            tvTips2.setText("2 ." + CommonUtils.getString(R.string.perfect_user_info_content_2));
        } else {
            // 男生
            tvTitle.setText(CommonUtils.getString(R.string.perfect_user_info_title_boy));
            tvTips1.setText(CommonUtils.getString(R.string.perfect_user_info_content_2));
            tvTips2.setVisibility(View.GONE);
        }

        findViewById(R.id.dialog_perfect_user_info_btn_close).setOnClickListener(this::onCloseClicked);
        // The constructor's context is captured in the lambda so the edit screen is started from
        // it later, after construction has finished.
        findViewById(R.id.dialog_perfect_user_info_btn_ok).setOnClickListener(v -> onOkClicked(context, v));
    }

    private void onCloseClicked(View view) {
        PerfectInfoDialogHelper.getInstance().recordPerfectDialogClosed();
        dismiss();
    }

    /**
     * Unlike the close path, this path records no close, so choosing to edit never counts toward
     * the helper's suppression limit.
     */
    private void onOkClicked(Context context, View view) {
        context.startActivity(new Intent(getContext(), EditUserActivity.class));
        dismiss();
    }

}
