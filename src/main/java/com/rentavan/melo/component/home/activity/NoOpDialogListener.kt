/*
 * FirstRechargeDialog.SuccessListener that ignores dismissal, for callers needing no reaction to
 * it.
 */
package com.rentavan.melo.component.home.activity

import com.rentavan.melo.component.home.dialog.FirstRechargeDialog

internal class NoOpDialogListener : FirstRechargeDialog.SuccessListener {
    override fun onDialogDismissed() {}
}
