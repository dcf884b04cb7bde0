package com.rentavan.melo.thirds.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import pay.PayStats

/** Opens the pay screen (the recharge dialog) with the entry it was opened from. */
object PaySelector {

    /** The recharge dialog screen (newpay/AppPayDialogActivity). */
    private const val PAY_DIALOG_ACTIVITY = "com.rentavan.melo.component.newpay.AppPayDialogActivity"

    /** Opens the pay screen; extras (may be null) go along with it. */
    @JvmStatic
    fun show(context: Context?, extras: Bundle?) {
        if (context == null) return
        val intent = Intent().setClassName(context, PAY_DIALOG_ACTIVITY)
            .putExtra("source", PayStats.getInstance().source)
        if (extras != null) {
            intent.putExtras(extras)
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Opens the pay screen with the extras of intent (the balance shown, "coin"). */
    @JvmStatic
    fun start(context: Context?, intent: Intent) {
        show(context, intent.extras)
    }
}
