package menu

/** What the long-press menu of a conversation reports. */
interface ContactMenuListener {
    fun onDelete()

    fun onCancel()
}
