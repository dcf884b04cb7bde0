package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.rentavan.melo.R;

/** The tip on how a good profile (a clear avatar, real photos, a signature) gets more attention; closed by its button. */
public class GirlTipDialog extends Dialog {

    public GirlTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_girl_tip);
        findViewById(R.id.girl_tip_ok).setOnClickListener(v -> dismiss());
    }
}
