package com.rentavan.melo.component.vip;

import android.app.Dialog;
import android.content.Context;

/**
 * The VIP promotion dialog. isShowing tells other prompts (such as the match-end guide) to hold
 * back while it is on screen.
 */
public class VipPromotionDialog extends Dialog {

    /** True from the moment a promotion dialog shows until it is dismissed. */
    public static volatile boolean isShowing;

    public VipPromotionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
    }
}
