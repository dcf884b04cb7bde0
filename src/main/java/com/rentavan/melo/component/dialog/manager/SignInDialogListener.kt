/*
 * Implements DialogDismissListener with empty handlers and is passed to SignInNewDialog.
 */
package com.rentavan.melo.component.dialog.manager

import listener.DialogDismissListener

class SignInDialogListener : DialogDismissListener {
    override fun onInput(inputStr: String) {
    }

    override fun onDismiss() {
    }
}
