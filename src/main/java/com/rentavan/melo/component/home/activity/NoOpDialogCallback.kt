/*
 * A FirstRechargeDialog.SuccessListener whose dismissal callback deliberately does nothing at all.
 */
package com.rentavan.melo.component.home.activity

import com.rentavan.melo.component.home.dialog.FirstRechargeDialog

internal class NoOpDialogCallback : FirstRechargeDialog.SuccessListener {
    override fun onDialogDismissed() {}
}
