package popup

/** What a conversation's long-press pop-up reports. */
interface PopupActionListener {
    fun onDelete()

    fun onCancel()
}
