package listener

/** What a dialog tells its opener: it closed, or its left or right button was tapped. */
interface DialogDismissListener {
    fun onDismiss() {}

    fun onLeftClick() {}

    fun onRightClick(value: String) {}

    fun onInput(inputStr: String) {}
}
