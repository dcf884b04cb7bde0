package listener

/** Told how a dialog was answered: confirmed (with what was typed, if anything) or cancelled. */
interface DialogListener {
    fun onConfirm(inputStr: String)

    fun onCancel() {
    }

    /** The dialog closed, however it was closed. */
    fun onDismiss() {
    }
}
