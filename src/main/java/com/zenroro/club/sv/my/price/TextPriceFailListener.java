package com.zenroro.club.sv.my.price;

import android.view.View;

import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;

/** The "understood" button of the dialog telling that a text price needs a higher level: closes it. */
public class TextPriceFailListener implements View.OnClickListener {

    private final PriceSettingActivity activity;
    private final ConfirmDialog dialog;

    public TextPriceFailListener(PriceSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
